/*
 * Heavy block with 20000 hp that never moves. On death it plays an explosion sound and a lightning
 * effect when effects are on. While dying it sinks each call until it drops below -3, and then it
 * is hidden.
 */
package com.zalvovan.viewa.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewa.effekseer.EffekUtilA;
import com.zalvovan.viewa.models.GameBlockA;

import var3d.net.center.VGame;

public class StoneA extends GameBlockA {
    public static final String[] parentNodeIds = {"iron_box"};

    public StoneA(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        this.maxhp = 20000;
        this.hp = 20000;
    }

    @Override
    public void fixedUpdate(int tick, boolean effected) {
        this.effected = effected;
    }

    @Override
    public void onDead() {
        if (effected) {
            VGame.game.playSound("audio/explode/hitedexplode.mp3", position, false);
            ParticleEffekseer lightningStrike = EffekUtilA.get().lightningStrike;
            lightningStrike.transform.setTranslation(position);
            lightningStrike.play();
        }
    }

    @Override
    public void onDeading() {
        super.onDeading();
        // It sinks 0.4 per call, so from y = 0 it reaches -3.2 after eight calls and becomes
        // invisible.
        float newY = position.y - 0.4f;
        setPosition(position.x, newY, position.z);
        if (newY < -3f)
            visible = false;
    }

    /**
     * Empty override, so no height adjustment is made when the model finishes.
     */
    @Override
    public void onModelFinish() {

    }
}
