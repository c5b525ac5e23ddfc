/*
 * Keeps a fixed table of sound asset paths and loads them all in one call, logging the time spent.
 */
package com.zalvovan.viewz.utils;

import var3d.net.center.VGame;

public class SoundUtilZ {


    /**
     * The trailing numbers are array indices, so inserting or reordering entries changes which
     * file each index gives; appending at the end keeps existing indices stable.
     */
    public final static String[] music = new String[]{
            "audio/fire/1.ogg",//0
            "audio/low/attack.mp3",//1
            "audio/low/death.mp3",//2
            "audio/fire/machinegun.mp3",//3
            "audio/fire/5.ogg",//4
            "audio/explode/explode.mp3",//5
            "audio/fire/tiger.mp3",//6
            "audio/orc/attack.mp3",//7
            "audio/mech/attack.mp3",//8
            "audio/orc/death.mp3",//9
            "audio/explode/tankdistroy.mp3",//10
            "audio/zombie/death.mp3",//11
            "audio/fire/hit1.wav",//12
            "audio/death.mp3",//13
            "audio/6.ogg",//14
            "audio/trex/die.mp3",//15
            "audio/mech/attack2.mp3",//16
            "audio/mech/laser.mp3",//17
            "audio/mech/attack1.mp3",//18
            "audio/explode/hitedexplode.mp3",//19
            "audio/0.ogg",//20
            "audio/3.ogg",//21
            "audio/fire/fire.mp3",//22
            "audio/tank/fly.mp3",//23
            "audio/greenhat/shield.mp3",//24
    };

    /**
     * Passes the whole table to VGame.game.loadMusicSync in one call. The logged cost is the
     * wall-clock milliseconds between the two currentTimeMillis reads.
     */
    public static void loadSync() {
        long start = System.currentTimeMillis();
        System.out.println("load sound start " + start);
        VGame.game.loadMusicSync(music);
        long end = System.currentTimeMillis();
        System.out.println("load sound end cost [" + (end - start) + "]");
    }
}
