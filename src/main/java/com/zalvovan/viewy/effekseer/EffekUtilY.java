/*
 * A single shared holder for one Effekseer manager bound to a camera and a fixed set of particle
 * effects loaded from asset files. init must run before draw or before any effect field is used.
 * It starts the library, builds the manager and then loads each effect with that manager. Each
 * load has its own try, so a failed file prints its stack trace and leaves that field holding an
 * effect without content while the rest still load.
 */
package com.zalvovan.viewy.effekseer;

import br.com.johnathan.gdx.effekseer.api.EffekseerManager;
import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.Camera;

public class EffekUtilY {
    /**
     * Created eagerly, and the constructor is private, so get() is the only way to reach it.
     */
    private static final EffekUtilY instance = new EffekUtilY();
    private EffekUtilY() {
    }

    public static EffekUtilY get() {
        return instance;
    }
    /**
     * Null until init runs, so calling draw earlier throws.
     */
    public EffekseerManager  manager  ;
    public boolean isLoad;
    public ParticleEffekseer boom,hited,hit_eff,hit_effx,water,fire,lightningStrike,smoke,fireball,laser,laserHit,laserFire,aura_green,push,oneSmoke;


    /**
     * The library is initialized before the manager is built, and the manager before any effect,
     * because every effect is constructed with it.
     */
    public void init(Camera camera) {
        EffekseerManager.InitializeEffekseer();
        manager = new EffekseerManager(camera);
        loadAll();
    }

    private void loadAll() {
        // Set only at the end of a load pass, so a second call skips loading.
        if (isLoad)return;
        boom = new ParticleEffekseer(manager);
        try {
            boom.load("efks/01_Pierre01/boom.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        water = new ParticleEffekseer(manager);
        try {
            water.load("efks/02_Tktk03/ToonWater.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hited = new ParticleEffekseer(manager);
        try {
            hited.load("efks/01_AndrewFM01/hited.efk", true);
            // Sits inside the try, so the scale is applied only when the file loaded.
            hited.setMagnification(0.6f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fire = new ParticleEffekseer(manager);
        try {
            fire.load("efks/01_Pierre01/fire.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lightningStrike = new ParticleEffekseer(manager);
        try {
            lightningStrike.load("efks/01_Pierre01/LightningStrike.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        smoke = new ParticleEffekseer(manager);
        try {
            // The field named smoke is loaded from the PhantasmMeteor asset.
            smoke.load("efks/01_Pierre01/PhantasmMeteor.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fireball = new ParticleEffekseer(manager);
        try {
            fireball.load("efks/01_Pierre01/frameball.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hit_eff = new ParticleEffekseer(manager);
        try {
            hit_eff.load("efks/00_Basic/hit_eff.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        laser = new ParticleEffekseer(manager);
        try {
            laser.load("efks/00_Basic/Laser01.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        laserHit = new ParticleEffekseer(manager);
        try {
            laserHit.load("efks/00_Basic/Laser01Hit.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        laserFire = new ParticleEffekseer(manager);
        try {
            laserFire.load("efks/00_Basic/Laser03.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        aura_green = new ParticleEffekseer(manager);
        try {
            aura_green.load("efks/01_Suzuki01/aura_green.efk", true);
            // Only aura_green and push get mustPlay, and only after their load succeeds.
            aura_green.mustPlay=true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        hit_effx = new ParticleEffekseer(manager);
        try {
            hit_effx.load("efks/01_AndrewFM01/hit_effx.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        push = new ParticleEffekseer(manager);
        try {
            push.load("efks/01_Pierre02/push.efk", true);
            push.mustPlay=true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        oneSmoke = new ParticleEffekseer(manager);
        try {
            oneSmoke.load("efks/01_Pierre01/oneSmoke.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when some loads failed, because each failure is caught above.
        isLoad=true;
    }

    public void draw(float delta){
        // Passes the frame delta to the manager, which updates and renders every effect it owns.
        manager.draw(delta);
    }
}
