/*
 * Lists the sound file paths by index and hands the whole list to VGame.game.loadMusicSync. It
 * prints the start time and the elapsed milliseconds around that call.
 */
package com.zalvovan.viewy.utils;

import var3d.net.center.VGame;

public class SoundUtilY {
    /**
     * A sound's number is its position in this array, as the trailing comments show. Adding or
     * removing an entry anywhere but the end shifts every later number, so new sounds belong at
     * the end. The list mixes mp3, wav and ogg files.
     */
    public static final String[] music =
            {
                    "audio/pickup.mp3",// 0
                    "audio/fire/fire.mp3",// 1
                    "audio/fire/changeweapon.wav",// 2
                    "audio/mech/laser.mp3",// 3
                    "audio/fire/1.ogg",// 4
                    "audio/fire/5.ogg",// 5
                    "audio/explode/explode.mp3",// 6
                    "audio/fire/sniper.mp3",// 7
                    "audio/fire/hit1.wav",// 8
                    "audio/death.mp3",// 9
                    "audio/womandeath.mp3",// 10
                    "audio/7.ogg",// 11
                    "audio/treedrop.mp3",// 12
                    "audio/fire/gunfire.mp3",// 13
                    "audio/mech/attack.mp3",// 14
                    "audio/opencardoor.mp3",// 15

                    "audio/dragon/dragonfly.mp3",// 16
                    "audio/dragon/dragonatk.mp3",// 17

                    "audio/fire/tiger.mp3",// 18 老虎
                    "audio/explode/tankdistroy.mp3",// 19 坦克摧毁
                    "audio/fire/changemag.mp3",// 20 换弹夹
                    "audio/builddrop.mp3",// 21 建筑倒塌

                    "audio/tank/fly.mp3",// 22
                    "audio/orc/attack.mp3",// 23
                    "audio/orc/death.mp3",// 24
            };

    public static void loadSync() {
        // l is the start time in milliseconds; the end print subtracts it from the current time to
        // give the cost of loading.
        long l = System.currentTimeMillis();
        System.out.println("load sound start " + l);
        VGame.game.loadMusicSync(music);
        System.out.println("load sound end cost [" + (System.currentTimeMillis() - l) + "]");
    }
}
