/*
 * Defines a base building with 500 hp and no attack. Every tenth fixed frame it refreshes its view
 * count, asks AoiCheck for a target around grid cell i,j using attackRound and camp, and when one
 * is found marks both itself and the target as shown.
 */
package com.zalvovan.view.models.building;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.effekseer.EffekUtil;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.utils.AoiCheck;

public class Center extends GameBlock {
    public Center(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        init();
    }

    public void init() {
        maxhp = 500;
        hp = 500;
        shadowRadius = 6;
        attackRound = 4;
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.4f, position.z);
    }

    @Override
    public void fixedUpdate(int simpleFrame, byte ourKey, byte playKey, boolean ps) {
        // Runs on frames 0, 10, 20 and so on; the other frames do nothing.
        int f = simpleFrame % 10;
        if (f == 0) {
            countInView();
            // target is replaced each scan, null included, so it never keeps a stale value.
            target = AoiCheck.findAround(StageGame.maps, i, j, 1, attackRound, camp);
            if (target != null) {
                showInView();
                target.showInView();
            }
        }
    }

    @Override
    public void onDead(GameObject killer) {
        // Base death handling first; the effect is shown only when effected, and no sound is
        // played.
        super.onDead(killer);
        if (effected) {
            ParticleEffekseer pe = EffekUtil.get().lightningStrike;
            pe.transform.setTranslation(position);
            pe.play();
        }
    }
}
