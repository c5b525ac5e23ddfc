/*
 * Keeps a fixed list of audio asset paths and loads all of them at once through the game object,
 * printing the start time and the elapsed time.
 */
package com.zalvovan.viewx.utils;

import var3d.net.center.VGame;

public class SoundUtilX {
    /**
     * Paths are relative to the asset root and mix mp3, ogg and wav files.
     */
    public static final String[] music={
            "audio/mech/attack.mp3",
            "audio/orc/attack.mp3",
            "audio/fire/gunfire.mp3",
            "audio/fire/5.ogg",
            "audio/explode/explode.mp3",
            "audio/dragon/atk.mp3",
            "audio/womandeath.mp3",
            "audio/death.mp3",
            "audio/explode/tankdistroy.mp3",
            "audio/pickup.mp3",
            "audio/mech/laser.mp3",
            "audio/dragon/die.mp3",
            "audio/orc/death.mp3",
            "audio/zombie/attack.mp3",
            "audio/fire/changemag.mp3",
            "audio/fire/changeweapon.wav",
            "audio/zombie/death.mp3",
            "audio/fire/tiger.mp3",
            "audio/7.ogg",
            "audio/fire/fire.mp3",
            "audio/fire/sniper.mp3",
            "audio/fire/sniperzoom.wav"
    };

    /**
     * Blocks the calling thread until every file has loaded; the printed cost is wall-clock
     * milliseconds.
     */
    public static void loadSync(){
        long t = System.currentTimeMillis();
        System.out.println("load sound start "+t);
        VGame.game.loadMusicSync(music);
        System.out.println("load sound end cost ["+(System.currentTimeMillis()-t)+"]");
    }
}
