/*
 * Lists twelve audio file paths and loads them all synchronously through the game instance,
 * logging the start time and the elapsed milliseconds.
 */
package com.zalvovan.view.utils;

import var3d.net.center.VGame;

public class SoundUtil {
    public static final String[] music = new String[]{
            "audio/scan.mp3",
            "audio/7.ogg",
            "audio/6.ogg",
            "audio/3.ogg",
            "audio/fly.mp3",
            "audio/explode/explode.mp3",
            "audio/0.ogg",
            "audio/fire/tiger.mp3",
            "audio/fire/hit1.wav",
            "audio/fire/1.ogg",
            "audio/death.mp3",
            "audio/explode/hitedexplode.mp3"
    };
    /**
     * Blocks the calling thread until loadMusicSync returns; the logged cost is wall-clock
     * milliseconds.
     */
    public static void loadSync(){
        long st=System.currentTimeMillis();
        System.out.println("load sound start "+st);
        VGame.game.loadMusicSync(music);
        System.out.println ("load sound end cost ["+(System.currentTimeMillis()-st)+"]");
    }
}
