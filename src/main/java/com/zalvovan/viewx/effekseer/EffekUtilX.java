/*
 * Holds one shared set of Effekseer particle effects. init starts the Effekseer runtime, creates a
 * manager bound to the given camera, then loads each effect from its .efk file into a public
 * field. draw renders them each frame through that manager. Callers reach the single instance
 * through get and must call init before draw, because manager stays null until then. All effects
 * are built on the same manager, so they share its camera.
 */
package com.zalvovan.viewx.effekseer;

import br.com.johnathan.gdx.effekseer.api.EffekseerManager;
import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.Camera;

public class EffekUtilX {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final EffekUtilX instance = new EffekUtilX();
    public EffekseerManager manager;
    public ParticleEffekseer boom;
    public ParticleEffekseer smoke;
    public ParticleEffekseer water;
    public ParticleEffekseer oneSmoke;
    public ParticleEffekseer fire;
    public ParticleEffekseer lightningStrike;
    public ParticleEffekseer fireball;
    public ParticleEffekseer hit_eff;
    public ParticleEffekseer hit_effx;
    public ParticleEffekseer laserHit;
    public ParticleEffekseer laserFire;
    public ParticleEffekseer magicMeteo;
    public ParticleEffekseer laser;
    public ParticleEffekseer hited;
    public ParticleEffekseer aura_green;


    /**
     * Set only after the whole load sequence has run, even if some files failed to load.
     */
    public boolean isLoad;

    private EffekUtilX() {
    }

    public static EffekUtilX get() {
        return instance;
    }

    public void init(Camera camera) {
        // The native runtime is initialised before the manager is constructed. Loading comes last
        // because each effect is built on that manager.
        EffekseerManager.InitializeEffekseer();
        manager = new EffekseerManager(camera);
        loadAll();
    }

    private void loadAll() {

        // Skips the whole load pass once one has completed.
        if (isLoad) {
            return;
        }
        boom = new ParticleEffekseer(manager);
        // Each effect loads inside its own try block. A missing or broken file is logged, its
        // field keeps an unloaded effect, and the remaining files still load.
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
            // The magnification is applied only when the load above succeeds, scaling this effect
            // by 0.6.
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
            // The smoke field is loaded from the PhantasmMeteor file, so go by the path rather
            // than the field name.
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        magicMeteo = new ParticleEffekseer(manager);
        try {
            magicMeteo.load("efks/01_NextSoft01/MagicMeteo.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hit_effx = new ParticleEffekseer(manager);
        try {
            hit_effx.load("efks/01_AndrewFM01/hit_effx.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        oneSmoke = new ParticleEffekseer(manager);
        try {
            oneSmoke.load("efks/01_Pierre01/oneSmoke.efk", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        isLoad = true;
    }

    /**
     * Forwards the frame time to the manager, so init must already have set manager.
     */
    public void draw(float deltaTime) {
        manager.draw(deltaTime);
    }
}
