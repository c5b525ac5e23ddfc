/*
 * Lists sound effect file paths under audio and loads all of them in one synchronous call. The
 * start time and the elapsed milliseconds are printed to standard output.
 */
package com.zalvovan.viewa.utils;

import var3d.net.center.VGame;

public class SoundUtilA {
    
    /**
     * The inline markers 0, 5, 10 and 12 give array positions, so inserting or reordering an entry
     * changes the position of every later path.
     */
    public static final String[] music = {
        "audio/scan.mp3",//0
        "audio/1.ogg",//1
        "audio/7.ogg",
        "audio/6.ogg",
        "audio/3.ogg",
        
        "audio/haojiao.mp3",//5
        "audio/fire/1.ogg",
        "audio/fire/spear.mp3",
        "audio/fire/5.ogg",
        "audio/explode/explode.mp3",
        
        "audio/mech/attack.mp3",//10
        "audio/death.mp3",
        "audio/fire/hit1.wav",//12
        "audio/zombie/death.mp3",
        "audio/fire/tiger.mp3",
        
        "audio/explode/hitedexplode.mp3",
        "audio/explode/tankdistroy.mp3",
        "audio/dragon/dragonatk.mp3",
        "audio/low/death.mp3",
        "audio/orc/attack.mp3",
        
        "audio/fire/fire.mp3",
        "audio/trex/step.mp3",
        "audio/mech/attack2.mp3",
        "audio/mech/laser.mp3",
        "audio/mech/attack1.mp3",
        
        "audio/orc/death.mp3",
        "audio/dragon/dragonfly.mp3",
        "audio/tank/fly.mp3",
        "audio/dragon/atk.mp3",
        "audio/trex/die.mp3",
        
        "audio/dragon/die.mp3",
        "audio/low/attack.mp3",
        };
    
    /**
     * 预加载一些音效
     * */
    public static void loadSync(){
        long begin = System.currentTimeMillis();
        System.out.println("load sound start "+begin);
        // Blocks until loadMusicSync returns, so the printed cost covers the whole load.
        VGame.game.loadMusicSync(music);
        System.out.println("load sound end cost ["+ (System.currentTimeMillis() - begin)+"]");
    }
}
