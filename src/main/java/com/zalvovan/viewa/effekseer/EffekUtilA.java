/*
 * Keeps one shared Effekseer manager and a fixed set of particle effects, which other code plays
 * through public fields. init must run first: it initializes the Effekseer runtime, builds the
 * manager for the given camera, and then loads each effect from its .efk asset path into that
 * manager. After that, draw passes each frame's delta to the manager. Calling draw before init
 * throws a NullPointerException, because manager is still null.
 */
package com.zalvovan.viewa.effekseer;

import br.com.johnathan.gdx.effekseer.api.EffekseerManager;
import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.Camera;

public class EffekUtilA {

    /**
     * Created eagerly when the class loads, and the private constructor keeps this the only
     * instance, which get() returns.
     */
    private static final EffekUtilA instance = new EffekUtilA();

    private EffekUtilA(){}

    public static EffekUtilA get(){
        return instance;
    }


    public EffekseerManager manager;
    /**
     * Each of the 24 effect fields stays null until loadAll creates it against the shared manager
     * and loads its asset.
     */
    public ParticleEffekseer boom;

    public ParticleEffekseer smoke;
    public ParticleEffekseer oneSmoke;
    /* 火 */
    public ParticleEffekseer fire;
    public ParticleEffekseer push;
    public ParticleEffekseer fireball;
    public ParticleEffekseer hpadd;
    public ParticleEffekseer lightningStrike;
    /* 水 */
    public ParticleEffekseer water;
    public ParticleEffekseer smallWater;
    public ParticleEffekseer god;
    public ParticleEffekseer magicMeteo;
    /* 单击 */
    public ParticleEffekseer hit_eff;
    public ParticleEffekseer hit_effx;
    /* 死亡 */
    public ParticleEffekseer hited;
    /* 赌一把 */
    public ParticleEffekseer laserFire;
    public ParticleEffekseer laser;
    public ParticleEffekseer laserHit;
    public ParticleEffekseer laserAll;

    public ParticleEffekseer aura;
    public ParticleEffekseer aura_green;
    public ParticleEffekseer aura_red;

    public ParticleEffekseer around;
    public ParticleEffekseer aroundb;

    /**
     * Set to true at the end of loadAll, even when a load threw, and makes any later loadAll call
     * return at once.
     */
    public boolean isLoad ;


    /**
     * The runtime is initialized before the manager is constructed, and the manager before
     * loadAll, because every effect is created with this manager.
     */
    public void init(Camera camera){
        // Initialize Effekseer
        EffekseerManager.InitializeEffekseer();
        manager = new EffekseerManager(camera);

        // Load Effekseer Effect
        loadAll();

    }

    /**
     * Each effect is built with the shared manager and then loaded from its path with the flag
     * true. One try block covers all loads, so an exception stops the sequence: the failing effect
     * keeps its unloaded object, every later field stays null, and the error is only printed.
     */
    private void loadAll(){
        if (isLoad)return;
        try {
            boom = new ParticleEffekseer(manager);
            boom.load("efks/01_Pierre01/boom.efk", true);

            water = new ParticleEffekseer(manager);
            water.load("efks/02_Tktk03/ToonWater.efk", true);
            smallWater = new ParticleEffekseer(manager);
            smallWater.load("efks/02_Tktk03/SmallWater.efk", true);

            hited = new ParticleEffekseer(manager);
            hited.load("efks/01_AndrewFM01/hited.efk", true);
            // The death effect is the only one given a magnification here, 0.6f.
            hited.setMagnification(0.6f);
            fire = new ParticleEffekseer(manager);
            fire.load("efks/01_Pierre01/fire.efk", true);
            // lightningStrike
            lightningStrike = new ParticleEffekseer(manager);
            lightningStrike.load("efks/01_Pierre01/LightningStrike.efk", true);
            // 烟尘
            smoke = new ParticleEffekseer(manager);
            smoke.load("efks/01_Pierre01/PhantasmMeteor.efk", true);

            fireball = new ParticleEffekseer(manager);
            fireball.load("efks/01_Pierre01/frameball.efk", true);

            hit_eff = new ParticleEffekseer(manager);
            hit_eff.load("efks/00_Basic/hit_eff.efk", true);
            // 出身
            around = new ParticleEffekseer(manager);
            around.load("efks/01_Pierre02/around.efk", true);

            aroundb = new ParticleEffekseer(manager);
            aroundb.load("efks/01_Pierre02/aroundb.efk", true);
            // 赌一把：laser
            laser = new ParticleEffekseer(manager);
            laser.load("efks/00_Basic/Laser01.efk", true);

            laserHit = new ParticleEffekseer(manager);
            laserHit.load("efks/00_Basic/Laser01Hit.efk", true);

            laserFire = new ParticleEffekseer(manager);
            laserFire.load("efks/00_Basic/Laser03.efk", true);


            aura = new ParticleEffekseer(manager);
            aura.load("efks/01_Suzuki01/aura.efk", true);
            aura_green = new ParticleEffekseer(manager);
            aura_green.load("efks/01_Suzuki01/aura_green.efk", true);
            aura_red = new ParticleEffekseer(manager);
            aura_red.load("efks/01_Suzuki01/aura_red.efk", true);
            // Only aura_red, push and laserAll set mustPlay to true; the others keep whatever
            // default ParticleEffekseer has.
            aura_red.mustPlay = true;


            magicMeteo = new ParticleEffekseer(manager);
            magicMeteo.load("efks/01_NextSoft01/MagicMeteo.efk", true);
            hit_effx = new ParticleEffekseer(manager);
            hit_effx.load("efks/01_AndrewFM01/hit_effx.efk", true);
            hpadd = new ParticleEffekseer(manager);
            hpadd.load("efks/00_Basic/hpadd.efk", true);

            push = new ParticleEffekseer(manager);
            push.load("efks/01_Pierre02/push.efk", true);
            push.mustPlay = true;

            laserAll = new ParticleEffekseer(manager);
            laserAll.load("efks/00_Basic/LaserAll.efk", true);
            laserAll.mustPlay = true;


            god = new ParticleEffekseer(manager);
            god.load("efks/01_Pierre02/god.efk", true);

            oneSmoke = new ParticleEffekseer(manager);
            oneSmoke.load("efks/01_Pierre01/oneSmoke.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isLoad = true;
    }


    public void draw(float delta){
        manager.draw(delta);

    }


}
