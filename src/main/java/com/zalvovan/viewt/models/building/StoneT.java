/*
 * A destructible block with 20000 hp, built from the "iron_box" node. fixedUpdate only records the
 * effected flag. onDead uses that flag to play an explosion sound and a lightning particle.
 * onDeading then sinks the block each call until it is hidden.
 */
package com.zalvovan.viewt.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBlockT;

import var3d.net.center.VGame;

/**
 * 积木
 */

public class StoneT extends GameBlockT {

    public static final String[] parentNodeIds = {"iron_box"};

    public StoneT(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        maxhp = 20000;
        hp = 20000;
    }

    @Override
    public void onModelFinish() {

    }

    @Override
    public void fixedUpdate(int visibleTime, byte calendar, boolean effected) {
        // Stones neither move nor scan, so the tick only stores the flag that gates the death
        // effects.
        this.effected = effected;
    }

    @Override
    public void onDead() {
        if (effected) {
            VGame.game.playSound("audio/explode/hitedexplode.mp3", position, false);
            ParticleEffekseer eff = EffekUtilT.get().lightningStrike;
            eff.transform.setTranslation(position);
            eff.play();
        }
    }

    @Override
    public void onDeading() {
        super.onDeading();
        // Sinks 0.4 per call. For example, from y 0 the eighth call reaches -3.2, which is below
        // -3, so the block is hidden.
        float y = this.position.y - 0.4f;
        this.setPosition(position.x, y, position.z);
        if (y < -3) {
            this.visible = false;
        }
    }

}
