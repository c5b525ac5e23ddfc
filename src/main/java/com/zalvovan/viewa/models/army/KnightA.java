/*
 * Defines an armored melee unit with 100 hp and mass 10. Construction sets its stats and registers
 * skill -100. render switches between walk and idle from angle and status. skillStart plays the
 * attack animation, then skillFire picks a firing method by skill id and pushes a SparkA into
 * StageGameA.bullets. On death the unit either animates and plays a sound or is hidden, and
 * onDeadEffect can add a SwordEffectA to the shared StageGameA.effects list.
 */
package com.zalvovan.viewa.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.bullet.SparkA;
import com.zalvovan.viewa.models.effect.SwordEffectA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class KnightA extends GameBlockA {

    public KnightA(Model model, float x, float y, float z) {
        super(model, x, y, z);
        init();
    }

    protected void init() {
        hp = 100;
        maxhp = 100;
        scanRound = 4;
        mass = 10;
        speed = 16;
        onIdle();
        initSkill();
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.4f, position.z);
    }

    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 20;
        skill.beforeCd = 10;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment env, float dt) {
        super.render(modelBatch, env, dt);
        if (!alive) return;
        if (angle>=0 && angle<= 120 ) {
            if (status != 2 && status != 4) {
                // The walk loops at 0.8 speed and starts only when entering state 2 from a state
                // other than 4, so a walk already running is not reset.
                animationController.animate("knight|walk", -1, 0.8f, null, 0.2f);
                status = 2;
            }
        } else if (angle==121 && (status != 1 && status != 4)) {
            onIdle();
        }
    }

    @Override
    public void onIdle() {
        // The idle animation plays only when effected is true. status becomes 1 either way, so
        // render's check for angle 121 stops calling onIdle on later frames.
        if (effected) animationController.animate("knight|idle", 1, 1f, null, 0.2f);
        status = 1;
    }

    @Override
    public void skillStart(SkillZ skill, boolean uppered) {
        animationController.animate("knight|attack", 1, 1.6f, null, 0.2f);
    }

    @Override
    public void skillFire(int i, SkillZ skill) {
        // initSkill registers only -100, which fires the heavier shoot. A skill with id -101 would
        // fire the lighter shootOne, and any other id fires nothing.
        if (skill.id==-100) {
            shoot();
        }else if (skill.id==-101){
            shootOne();
        }
    }


    public void shoot(){
        SparkA bullet = SparkA.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y, position.z);
        bullet.camp = camp;
        // Deals atk plus 12 and sets force 50 and buffType 2. shootOne leaves both of those unset
        // and deals atk plus 10.
        bullet.atk = atk + 12;
        bullet.effected = effected;
        bullet.dir.set(characterDir);
        bullet.aliveTime = 2;
        bullet.force = 50;
        bullet.buffType = 2;
        StageGameA.bullets.add(bullet);
    }



    public void shootOne(){
        SparkA bullet = SparkA.obtain();
        bullet.owner = this;
        bullet.setPosition(position.x, position.y, position.z);
        bullet.camp = camp;
        bullet.atk = atk + 10;
        bullet.effected = effected;
        bullet.dir.set(characterDir);
        bullet.aliveTime = 2;
        StageGameA.bullets.add(bullet);
        // The chop sound needs both effected and isMy, and it is placed at the bullet's position.
        if (effected&&isMy){
            VGame.game.playSound("audio/fire/chop.mp3", bullet.position,isMy);
        }
    }

    @Override
    public void onDead() {
        if (effected){
            animationController.setAnimation("knight|die", 1, 0.8f, null);
            VGame.game.playSound("audio/death.mp3", position,isMy);
        }else {
            visible = false;
        }

    }


    @Override
    public void onDeadEffect() {
        // Runs only when backSpeed is positive. It turns off the first part of the Knight node and
        // places a SwordEffectA at the unit's position, passing deathDir's x and z to the effect.
        if (backSpeed>0){
            getNode("Knight").parts.get(0).enabled=false;
            SwordEffectA effect = SwordEffectA.obtain();
            effect.transform.setTranslation(position);
            effect.setAddX(deathDir.x);
            effect.setAddZ(deathDir.z);
            StageGameA.effects.add(effect);
        }
    }
}
