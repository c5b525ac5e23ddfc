/*
 * Defines a stationary tower that fires arrows at a target found on the shared map grid. Its
 * fixedUpdate replaces the base version: it updates buffs and skills on every tick, and on every
 * tenth tick it scans, aims and queues a skill through key. A tower in camp 2 reports its death to
 * the game stage, and while dying it sinks until it is hidden.
 */
package com.zalvovan.viewt.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.ArrowT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class TowerT extends GameBlockT {
    public TowerT(Model model, float x, float y, float z) {
        super(model, x, y, z,false);
        // type 3 is set before init, and init does not change it.
        type = 3;
        init();
    }

    public void init() {
        scale(4);
        shadowRadius = 3;
        attackRound = 3;
        scanRound = 3;
        hp = 1000;
        maxhp=1000;
        mass=10000;
        initSkill();
    }

    private void initSkill(){
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 20;
        skill.beforeCd = 10;
        skills.add(skill);
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -1f, position.z);
    }

    @Override
    public void fixedUpdate(int tick, byte key,boolean effected) {
        this.effected=effected;
        checkBuff(tick);
        checkSkill(tick);

        // Scans run only on ticks divisible by 10, such as 0, 10 and 20. Targeting and aim
        // therefore change at most every tenth tick, while skill cooldowns advance on every call.
        if(tick%10==0) {
            scanx(tick);
        }
    }

    @Override
    public void scanx(int tick) {
        countInView();

        // Searches StageGameT.maps around the tower's cell i, j using attackRound and camp. A null
        // result skips aiming, so no new key is set.
        target = AoiCheckT.findAround(StageGameT.maps, i, j,1, attackRound,camp);
        if (target != null) {
            showInView();
            target.showInView();
            onAction(tick, FixedMath.toInt(target.getX()) - FixedMath.toInt(getX())
                    , FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ()));
        }
    }

    @Override
    public void onAction(int tick, int dirx, int dirz) {
        // The atan2_fp result is divided by 3 and offset by adjustDegress, then normalized so it
        // can index the M00_M22 and M02_M20 tables. Those tables supply the z and x parts of
        // characterDir.
        int d = norDegrees(FixedMath.atan2_fp(dirx, dirz) / 3 + adjustDegress);
        yaw = d;
        float z = FixedMath.M00_M22[yaw];
        float x = FixedMath.M02_M20[yaw];

        characterDir.set(x, 0, z);
        // Any value other than 127 is stored in key as the index of the skill to fire.
        int index = canUseSkill(tick);
        // 127是没有可放技能
        if (index != 127) {
            key=(byte)index;
        }
    }
    @Override
    public void skillFire(int tick, SkillZ skillZ) {
        // Every skill the tower fires, whatever its id, produces the same arrow.
        shoot();
    }
    public void shoot() {
        transform.getTranslation(tmpV);
        //[1]用子弹数据
        ArrowT missile = ArrowT.obtain();
        missile.owner = this;
        missile.setPositionAndYaw(tmpV.x, 2, tmpV.z, yaw);
        missile.camp = camp;
        // Arrow damage adds a flat 30 and ignores equipment and chapter. Speed is not set here.
        missile.atk = atk + 30;
        missile.effected = effected;
        missile.aliveTime = 18;
        missile.dir.set(characterDir);
        StageGameT.bullets.add(missile);
        if (effected) {
            VGame.game.playSound("audio/fire/1.ogg", missile.position, isMy);
        }
    }

    @Override
    public void onDead() {
        if (effected) {
            VGame.game.playSound("audio/explode/hitedexplode.mp3", position, isMy);
            ParticleEffekseer particle = EffekUtilT.get().lightningStrike;
            particle.transform.setTranslation(position);
            particle.play();
        }
        // Only camp 2 towers notify the stage, passing chaperId and road.
        if(camp==2){
            VGame.game.getStage(StageGameT.class).onTowerDistroy(chaperId,road);
        }
    }

    @Override
    public void onDeading() {
        super.onDeading();
        // Each call lowers the tower by 0.4. Starting from the -1 set in onModelFinish, it drops
        // below -3 after about six calls and is then hidden.
        float y = position.y - 0.4f;
        setPosition(position.x, y, position.z);
        if (y < -3) {
            visible = false;
        }

    }
}
