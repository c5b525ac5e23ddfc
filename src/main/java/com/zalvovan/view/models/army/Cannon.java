/*
 * Cannon is a stationary gun with two missile skills. Skill -100 is the regular shot (cd 80,
 * 5-tick wind-up). Skill -101 is a single shot with a longer-lived missile that carries a buff (cd
 * 90, 1-tick wind-up). skillFire picks the shot by skill id. Each shot spawns a Missile from a
 * point just ahead of and above the barrel, and visible cannons also play sound and smoke.
 */
package com.zalvovan.view.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.view.effekseer.EffekUtil;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.models.army.skill.Skill;
import com.zalvovan.view.models.bullet.Missile;
import com.zalvovan.view.stages.StageGame;

import var3d.net.center.VGame;

/**
 * 加农炮
 */
public class Cannon extends GameBlock {
    public static String[] parentNodeIds = {"Cylinder_002"};
    public final Vector3 p = new Vector3();

    public Cannon(Model model, float x, float y, float z) {
        // Passes false and the barrel node id to the base constructor. printNodes runs after init.
        super(model, x, y, z, false,parentNodeIds);
        init();
        printNodes();
    }


    /**
     * Left empty, so the cannon keeps the position it was built with and skips the base post-load
     * step.
     */
    @Override
    public void onModelFinish() {

    }

    protected void init() {
        attackRound = 3;
        // Base damage 1. Neither shot adds a tech bonus.
        atk = 1;
        hp = 20;
        maxhp = 20;
        initSkill();
    }

    private void initSkill() {
        //初始化skill
        Skill empSkill;
        empSkill = Skill.obtain();
        empSkill.id = -100;
        empSkill.cd = 80;
        empSkill.beforeCd = 5;
        skills.add(empSkill);


        //二技能，单发
        Skill bigSkill;
        bigSkill = Skill.obtain();
        bigSkill.id = -101;
        bigSkill.cd = 90;
        bigSkill.beforeCd = 1;
        skills.add(bigSkill);

    }

    @Override
    public void skillFire(int f,Skill skill, boolean effected) {
        if (skill.id == -100) {
            shoot(effected);
        } else if (skill.id == -101) {
            shootOne(effected);
        }
    }

    public void shoot(boolean effected) {
        transform.getTranslation(p);
        // The muzzle is one unit up and one heading step forward, added in fixed-point math.
        FixedMath.add(p, characterDir.x, 1, characterDir.z);
        Missile m = Missile.obtain();
        m.owner=this;
        m.setPositionAndYaw(p.x, p.y, p.z, yaw);
        m.camp = camp;
        m.atk = atk;
        m.effected = effected;
        // Regular missiles live 8 ticks, and the single shot's missiles live 10.
        m.aliveTime = 8;
        m.team=team;
        m.isMy=isMy;
        m.scanRound=scanRound;

        m.dir.set(characterDir);
        StageGame.baseTeam.add(m);
        if(effected){
            // The regular shot plays its sound at the cannon's position, while shootOne plays its
            // sound at the muzzle point.
            VGame.game.playSound("audio/explode/explode.mp3",position);

            ParticleEffekseer pe= EffekUtil.get().smoke;
            pe.transform.setTranslation(p);
            pe.play();
        }
    }
    public void shootOne(boolean effected) {
        transform.getTranslation(p);
        FixedMath.add(p, characterDir.x, 1, characterDir.z);

        Missile m = Missile.obtain();
        m.owner=this;
        m.setPositionAndYaw(p.x, p.y, p.z, yaw);
        m.camp = camp;
        m.atk = atk;
        m.effected = effected;
        m.aliveTime = 10;
        m.team=team;
        m.isMy=isMy;
        m.scanRound=scanRound;
        // Only the single shot sets a buff type (1) on its missile.
        m.buffType=1;
        m.dir.set(characterDir);
        StageGame.baseTeam.add(m);

        if(effected){
            VGame.game.playSound("audio/fire/5.ogg",p);

            ParticleEffekseer pe= EffekUtil.get().smoke;
            pe.transform.setTranslation(p);
            pe.play();
        }

    }

    @Override
    public void onDead(GameObject attacker) {
        // Keeps the base death handling and adds a lightning effect at the wreck's position.
        super.onDead(attacker);

        ParticleEffekseer pe= EffekUtil.get().lightningStrike;
        pe.transform.setTranslation(position);
        pe.play();

    }
}
