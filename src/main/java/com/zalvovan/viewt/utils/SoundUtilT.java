/*
 * Lists sound asset paths and loads them all in one blocking call through the game singleton,
 * logging the start time and the elapsed milliseconds to standard output.
 */
package com.zalvovan.viewt.utils;

import var3d.net.center.VGame;

public class SoundUtilT {

    /**
     * Paths are relative to the asset root and mix mp3, ogg and wav files. The whole array is
     * passed in a single call, so any entry added here is included in loadSync.
     */
    public final static String[] music = {
            "audio/mech/attack.mp3",
            "audio/fire/tiger.mp3",
            "audio/fire/machinegun.mp3",
            "audio/low/death.mp3",
            "audio/explode/explode.mp3",
            "audio/orc/attack.mp3",
            "audio/fire/1.ogg",
            "audio/low/attack.mp3",
            "audio/death.mp3",
            "audio/orc/death.mp3",
            "audio/0.ogg",
            "audio/mech/attack2.mp3",
            "audio/mech/laser.mp3",
            "audio/dragon/die.mp3",
            "audio/dragon/atk.mp3",
            "audio/fire/hit1.wav",
            "audio/mech/attack1.mp3",
            "audio/trex/die.mp3",
            "audio/zombie/attack.mp3",
            "audio/zombie/death.mp3",
            "audio/3.ogg",
            "audio/explode/hitedexplode.mp3",
            "audio/greenhat/shield.mp3",
            "audio/explode/tankdistroy.mp3",
            "audio/fire/5.ogg",
            "audio/fire/fire.mp3",
            "audio/greenhat/seawater.mp3",
            "audio/tank/fly.mp3",
    };


    public static void loadSync() {

        // The start time is taken before the load and subtracted afterward, so the logged cost
        // covers loadMusicSync plus the first print.
        long start = System.currentTimeMillis();
        System.out.println("load sound start " + start);
        VGame.game.loadMusicSync(music);
        System.out.println("load sound end cost [" + (System.currentTimeMillis() - start) + "]");

    }


}
