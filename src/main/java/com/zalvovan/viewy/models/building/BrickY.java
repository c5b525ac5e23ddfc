/*
 * A destructible building block with 1000 hp and 1000 mass whose fixed tick only records the
 * effects flag and checks buffs. On death it plays an explosion sound and lightning effect when
 * effects are on, and while dying it sinks until it is hidden.
 */
package com.zalvovan.viewy.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.weapon.WeaponY;

import var3d.net.center.VGame;

public class BrickY extends GameBlockY {
    public static final String[] parentNodeIds = {"brick_box"};

    public BrickY(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
        isBuilding = true;
        this.mass = 1000;
        this.maxhp = this.hp = 1000;
        this.reviveMax = 3000;
        this.weapon = new WeaponY(this);
    }

    @Override
    public void fixedUpdate(int time, byte frame, boolean effected) {
        this.effected = effected;
        checkBuff(time);
    }

    @Override
    public void onDead() {
        if (effected) {
            VGame.game.playSound("audio/explode/hitedexplode.mp3", position, false);
            ParticleEffekseer eff = EffekUtilY.get().lightningStrike;
            eff.transform.setTranslation(position);
            eff.play();
        }
    }

    @Override
    public void onDeading() {
        super.onDeading();
        // Sinks 0.4 per call, so from y = 0 it reaches -2.8 after seven calls and -3.2 after
        // eight, which is the first value below -3.0 and hides it.
        float cy = position.y - 0.4f;
        setPosition(position.x, cy, position.z);
        if (cy < -3.0f) {
            visible = false;
        }
    }

    /**
     * Left empty, so the position given to the constructor is kept once the model finishes.
     */
    @Override
    public void onModelFinish() {
    }
}
