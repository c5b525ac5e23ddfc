/*
 * Meteor-hammer weapon: each shot spawns an AroundX at the owner's position, pointing along
 * characterDir with atk 90 and aliveTime 4, and adds it to StageGameX.bullets. When effected, it
 * also plays the magicMeteo effect there.
 */
package com.zalvovan.viewx.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.viewx.effekseer.EffekUtilX;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.bullet.AroundX;
import com.zalvovan.viewx.stages.StageGameX;

//流星锤
public class Hammer extends Weapon {

    public Hammer(GameBlockX owner) {
        super(owner);
        type = 12;
        init();
    }

    public void init() {
        initCd();
        atk = 90;
    }

    /**
     * Only beforeCd is set; cd and configCd come from Weapon.
     */
    public void initCd() {
        beforeCd = 6;
    }

    @Override
    public void shoot(int beat, boolean effected) {
        AroundX around = AroundX.obtain();
        around.owner = owner;
        around.setPosition(owner.position.x, owner.position.y, owner.position.z);
        around.camp = owner.camp;
        around.atk = atk;
        around.effected = effected;
        around.scanRound = owner.scanRound;
        around.dir.set(owner.characterDir);
        around.aliveTime = 4;
        // Only owners above level 1 set buffType 2 on the AroundX here.
        if (owner.level > 1) {
            around.buffType = 2;
        }
        StageGameX.bullets.add(around);
        if (effected) {
            ParticleEffekseer magicMeteo = EffekUtilX.get().magicMeteo;
            magicMeteo.transform.setTranslation(around.position);
            magicMeteo.play();
        }
    }
}
