/*
 * Breath attack that spawns a BulletFlamX ahead of and above the owner, aimed slightly downward,
 * and queues it in StageGameX.bullets. init sets an 80-step cooldown and attack 100. When effected
 * is true, shoot plays a particle at the bullet: aura_green for owners above level 1, fire
 * otherwise. tmpV and tmpDir are both scratch vectors reused within the one call.
 */
package com.zalvovan.viewx.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewx.effekseer.EffekUtilX;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.bullet.BulletFlamX;
import com.zalvovan.viewx.stages.StageGameX;

public class TrexGush extends Weapon {

    public TrexGush(GameBlockX unit) {
        super(unit);
        this.type = 4;
        init();
    }

    public void init() {
        initCd();
        atk = 100;
    }

    public void initCd() {
        cd = 80;
        configCd = 80;
        beforeCd = 10;
    }

    @Override
    public void shoot(int round, boolean effected) {
        owner.transform.getTranslation(tmpV);
        tmpDir.set(owner.characterDir);
        // tmpDir is characterDir scaled with FixedMath.scl by 400. It is then used to push the
        // spawn point forward and raise it by 4.
        FixedMath.scl(tmpDir, 400);
        FixedMath.add(tmpV, tmpDir.x, 4f, tmpDir.z);
        BulletFlamX bullet = BulletFlamX.obtain();

        bullet.owner = owner;
        bullet.setPosition(tmpV.x, tmpV.y, tmpV.z);
        bullet.camp = owner.camp;
        bullet.atk = atk;
        // hitmax 5 and power 3 are handed to the bullet along with the rest of its settings.
        bullet.hitmax = 5;
        bullet.effected = effected;
        bullet.aliveTime = 16;
        bullet.scanRound = owner.scanRound;
        bullet.speed = 80;
        bullet.power = 3;

        // buffType 0 is set only for owners above level 1. At level 1 or below it keeps whatever
        // the obtained bullet carried.
        if (owner.level > 1) {
            bullet.buffType = 0;
        }

        tmpDir.set(owner.characterDir);
        // tmpDir is reset from characterDir before the downward tilt, so the earlier scaling does
        // not carry into the bullet's direction. The y component is lowered by 0.5.
        FixedMath.add(tmpDir, 0, -0.5f, 0);
        bullet.dir.set(tmpDir);

        StageGameX.bullets.add(bullet);
        if (effected) {
            if (owner.level > 1) {
                ParticleEffekseer gash = EffekUtilX.get().aura_green;
                gash.transform.setTranslation(bullet.position.x, bullet.position.y + 2, bullet.position.z);
                // The matrix entries 0, 5 and 10 are the diagonal of the Matrix4. Setting them to
                // 1 sets that diagonal directly on the green aura's transform, while the fire
                // effect's transform is left as it was.
                gash.transform.val[0] = gash.transform.val[5] = gash.transform.val[10] = 1f;
                gash.play();
            } else {
                ParticleEffekseer gash = EffekUtilX.get().fire;
                gash.transform.setTranslation(bullet.position.x, bullet.position.y + 2, bullet.position.z);
                gash.play();
            }
        }
    }
}
