/*
 * Holds one shared set of Effekseer particle effects tied to a camera. init must run first: it
 * starts the native Effekseer runtime, creates a manager for the camera and loads every effect
 * from its .efk file. draw only forwards to that manager, so calling it before init throws a
 * NullPointerException. Each effect loads in its own try block, so a file that fails prints a
 * stack trace and leaves that field holding an unloaded effect object, while the remaining effects
 * still load.
 */
package com.zalvovan.view.effekseer;

import br.com.johnathan.gdx.effekseer.api.EffekseerManager;
import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.Camera;

public class EffekUtil {
    /**
     * Eager singleton created when the class loads; the private constructor makes get() the only
     * way to reach it.
     */
    private static final EffekUtil ints = new EffekUtil();
    public ParticleEffekseer boom;
    public ParticleEffekseer water;
    public ParticleEffekseer hited;
    public ParticleEffekseer fire;
    public ParticleEffekseer lightningStrike;
    public ParticleEffekseer smoke;
    public ParticleEffekseer fireball;
    public ParticleEffekseer hit_eff;
    public EffekseerManager manager;
    public boolean isLoad;

    private EffekUtil() {
    }

    public static EffekUtil get() {
        return ints;
    }

    public void init(Camera camera) {
        EffekseerManager.InitializeEffekseer();
        manager = new EffekseerManager(camera);
        loadAll();
    }

    private void loadAll() {
        // Repeat calls return here; isLoad becomes true only after all eight effects have been
        // attempted.
        if (isLoad) return;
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
            // Scaled only if the load did not throw.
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
        // Set before loading, unlike hited, so it applies even if the load throws.
        smoke.setMagnification(0.4f);
        try {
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
        isLoad = true;
    }

    public void draw(float delta) {
        manager.draw(delta);
    }
}
