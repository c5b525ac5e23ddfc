/*
 * A heavy ranged mech with 120 hp and mass 60, scaled to 0.4, that uses four skills. They are a
 * missile volley, a forward jump, an eight-way missile burst and an eight-way laser burst.
 * skillStart plays each skill's animation and sound when uppered is true. skillFire then chooses a
 * spawning method by skill id, and that method builds bullets through a private factory and adds
 * them to StageGameA.bullets. render drives walk and idle, and onDead runs the superclass death
 * handling, then adds an explosion sound and a lightning effect.
 */
package com.zalvovan.viewa.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewa.effekseer.EffekUtilA;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.bullet.ExocetA;
import com.zalvovan.viewa.models.bullet.LaserNoneA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

/**
 * 机械兵
 * */
public class MechA extends GameBlockA {

    public MechA(Model model, float x, float y, float z) {
        super(model, x, y, z);
        init();
    }

    protected void init() {
        scale(0.4f);
        shadowRadius = 3f;
        checkHitwall=false;
        hp = 120;
        maxhp = 120;
        attackRound = 3;
        scanRound = 4;
        attackFloor = 5;
        ranged = true;
        mass = 60;
        speed = 18;
        onIdle();
        initSkill();
    }

    @Override
    public void onModelFinish() {
        setPosition(position.x, -0.5f, position.z);
    }

    /**
     * Cooldowns rise from 30 for the volley to 160 for the jump, 300 for the missile burst and
     * 1000 for the laser burst. Only the jump, whose skillFire moves the unit and spawns nothing,
     * has isShoot set to false. Only the volley has level set.
     */
    private void initSkill() {
        SkillZ skill = SkillZ.obtain();
        skill.id = -100;
        skill.level = 1;
        skill.cd = 30;
        skill.beforeCd = 15;
        skills.add(skill);

        skill = SkillZ.obtain();
        skill.id = -101;
        skill.cd = 160;
        skill.isShoot = false;
        skill.beforeCd = 12;
        skills.add(skill);

        skill = SkillZ.obtain();
        skill.id = -102;
        skill.cd = 300;
        skill.beforeCd = 15;
        skills.add(skill);

        skill = SkillZ.obtain();
        skill.id = -103;
        skill.cd = 1000;
        skill.beforeCd = 15;
        skills.add(skill);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment env, float dt) {
        super.render(modelBatch, env, dt);
        if (!alive) return;
        if (angle>=0 && angle<= 120 ) {
            if (status != 2 && status != 4) {
                // Plays the walk backwards while backCount is positive. The direction is chosen
                // only when the unit enters state 2.
                animationController.animate("Armature|Walk2", -1, backCount>0?-1:1f, null, 0.2f);
                status = 2;
            }
        } else if (angle==121 && (status != 1 && status != 4)) {
            onIdle();
        }
    }

    @Override
    public void onIdle() {
        // The status check keeps repeated calls from restarting Stand. When effected is false,
        // nothing changes, not even status.
        if (effected && status !=1){
            animationController.animate("Stand", 1, 1f, null, 0.2f);
            status = 1;
        }
    }

    @Override
    public void skillStart(SkillZ skill, boolean uppered) {
        // When uppered is false no animation or sound plays. Each of the four ids gets its own
        // animation and sound, and -102 and -103 share the Twist animation.
        if (!uppered) return;
        if (skill.id==-100) {
            animationController.animate("Armature|Reload", 1, 1f, null, 0.2f);
            VGame.game.playSound("audio/mech/attack.mp3",position);
        }else if (skill.id==-101){
            animationController.animate("Armature|Jump_forw", 1, 0.8f, null, 0.2f);
            VGame.game.playSound("audio/mech/attack1.mp3",position);
        }else if (skill.id==-102 || skill.id==-103){
            animationController.animate("Armature|Twist", 1, 1, null, 0.2f);
            VGame.game.playSound("audio/mech/attack2.mp3",position);
        }
    }

    @Override
    public void skillFire(int i, SkillZ skill) {
        if (skill.id==-100){
            shoot();
        }else if (skill.id==-101){
            jump();
        }else if (skill.id==-102){
            shootTwo();
        }else if (skill.id==-103){
            shootThree();
        }
    }

    public void jump(){
        // Passes characterDir and 800 to move, so the jump goes the way the unit faces.
        move(characterDir,800);
    }


    public void shoot(){
        // The number of missile pairs follows level. Level 1 fires one pair, level 2 or higher
        // fires two pairs (clamped below), and level 0 or less fires none.
        createMissile(level);
    }



    public  void  createMissile(int count){
        // one pair of missiles (left and right of the facing) per step, at most two steps
        if (count>2) count =2;
        // Every missile in the volley starts at height floor plus 3.
        int dy = floor+3;
        for (int k = 1; k <=count ; k++) {
            // This is the left side at yaw-30. The offset is worked out in fixed point: the
            // position goes through toInt, gets COS or SIN of the angle times k added, then goes
            // back to float. So the k=2 pair sits twice as far from the unit as the k=1 pair.
            int degrees = FixedMath.norDegrees(yaw - 30);
            float x = FixedMath.toFloat(FixedMath.toInt(position.x) + ( FixedMath.COS[degrees]*k));
            float z = FixedMath.toFloat(FixedMath.toInt(position.z) +(FixedMath.SIN[degrees]*k));
            // createMissileX adds another 30 to the yaw it is given, so both missiles in a pair
            // get yaw+30 as their yaw. Their dir is set to characterDir.
            ExocetA bullet = createMissileX(x, dy, z, yaw);
            bullet.dir.set(characterDir);
            StageGameA.bullets.add(bullet);
            degrees = FixedMath.norDegrees(yaw + 30);
            x = FixedMath.toFloat(FixedMath.toInt(position.x) + ( FixedMath.COS[degrees]*k));
            z = FixedMath.toFloat(FixedMath.toInt(position.z) +(FixedMath.SIN[degrees]*k));
            ExocetA bullet1 = createMissileX(x, dy, z, yaw);
            bullet1.dir.set(characterDir);
            StageGameA.bullets.add(bullet1);
        }
    }

    // eight missiles spread in all directions
    public void shootTwo() {
        int dy = floor+3;
        transform.getTranslation(tmpV);
        // The angle argument steps from 0 to 105 by 15. createMissileOne adds 30, so the missile
        // yaws run from 30 to 135. Each dir is set separately to an axis or diagonal in the x-z
        // plane, going around the compass.
        ExocetA bullet = createMissileOne(tmpV.x, dy, tmpV.z, 0);
        bullet.dir.set(0,0,1);
        StageGameA.bullets.add(bullet);
        // first is kept so the smoke effect can be placed at the first missile's position once all
        // eight exist.
        ExocetA first = bullet;
        bullet = createMissileOne(tmpV.x, dy, tmpV.z, 15);
        bullet.dir.set(0.5f,0,0.5f);
        StageGameA.bullets.add(bullet);
        bullet = createMissileOne(tmpV.x, dy, tmpV.z, 30);
        bullet.dir.set(1,0,0);
        StageGameA.bullets.add(bullet);
        bullet = createMissileOne(tmpV.x, dy, tmpV.z, 45);
        bullet.dir.set(0.5f,0,-0.5f);
        StageGameA.bullets.add(bullet);
        bullet = createMissileOne(tmpV.x, dy, tmpV.z, 60);
        bullet.dir.set(0,0,-1);
        StageGameA.bullets.add(bullet);
        bullet = createMissileOne(tmpV.x, dy, tmpV.z, 75);
        bullet.dir.set(-0.5f,0,-0.5f);
        StageGameA.bullets.add(bullet);
        bullet = createMissileOne(tmpV.x, dy, tmpV.z, 90);
        bullet.dir.set(-1,0,0);
        StageGameA.bullets.add(bullet);
        bullet = createMissileOne(tmpV.x, dy, tmpV.z, 105);
        bullet.dir.set(-0.5f,0,0.5f);
        StageGameA.bullets.add(bullet);
        // The smoke effect and sound play only when effected is true. The bullets are spawned
        // either way.
        if (effected){
            ParticleEffekseer effekseer = EffekUtilA.get().smoke;
            effekseer.transform.setTranslation(first.position);
            effekseer.play();
            VGame.game.playSound("audio/mech/laser.mp3", position);
        }
    }

    // eight lasers spread in all directions
    public void shootThree() {
        int dy = floor+3;
        transform.getTranslation(tmpV);
        // Uses the same eight dir vectors as shootTwo and the same floor plus 3 height, but with
        // LaserNoneA bullets.
        LaserNoneA bullet = createLaserNone(tmpV.x, dy, tmpV.z, 0);
        bullet.dir.set(0,0,1);
        StageGameA.bullets.add(bullet);
        bullet = createLaserNone(tmpV.x, dy, tmpV.z, 15);
        bullet.dir.set(0.5f,0,0.5f);
        StageGameA.bullets.add(bullet);
        bullet = createLaserNone(tmpV.x, dy, tmpV.z, 30);
        bullet.dir.set(1,0,0);
        StageGameA.bullets.add(bullet);
        bullet = createLaserNone(tmpV.x, dy, tmpV.z, 45);
        bullet.dir.set(0.5f,0,-0.5f);
        StageGameA.bullets.add(bullet);
        bullet = createLaserNone(tmpV.x, dy, tmpV.z, 60);
        bullet.dir.set(0,0,-1);
        StageGameA.bullets.add(bullet);
        bullet = createLaserNone(tmpV.x, dy, tmpV.z, 75);
        bullet.dir.set(-0.5f,0,-0.5f);
        StageGameA.bullets.add(bullet);
        bullet = createLaserNone(tmpV.x, dy, tmpV.z, 90);
        bullet.dir.set(-1,0,0);
        StageGameA.bullets.add(bullet);
        bullet = createLaserNone(tmpV.x, dy, tmpV.z, 105);
        bullet.dir.set(-0.5f,0,0.5f);
        StageGameA.bullets.add(bullet);
        if (effected){
            ParticleEffekseer effekseer = EffekUtilA.get().laserAll;
            // The laser effect sits at the unit's x and z, raised to the launch height dy rather
            // than the unit's own y.
            effekseer.transform.setTranslation(position.x,dy,position.z);
            effekseer.play();
            VGame.game.playSound("audio/mech/laser.mp3", position);
        }
    }

    private ExocetA createMissileOne(float x, float y,float z, int degrees) {
        ExocetA bullet =ExocetA.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(x,y,z,FixedMath.norDegrees(degrees + 30));
        bullet.camp = camp;
        // Burst missiles deal atk plus 80 with force 200 and aliveTime 16. Volley missiles from
        // createMissileX deal atk plus 20 with force 70 and aliveTime 20. Both kinds have speed
        // 128.
        bullet.atk = atk + 80;
        bullet.effected = effected;
        bullet.aliveTime = 16;
        bullet.speed = 128;
        bullet.force =200;
        return bullet;
    }


    private LaserNoneA createLaserNone(float x, float y,float z, int degrees) {
        LaserNoneA bullet =LaserNoneA.obtain();
        bullet.owner = this;
        bullet.setPosition(x,y,z);
        bullet.camp = camp;
        // Lasers deal atk plus 150, the most of any mech bullet, with speed 200, power 8 and
        // buffType 3.
        bullet.atk = atk + 150;
        bullet.effected = effected;

        bullet.aliveTime = 12;
        bullet.speed = 200;
        bullet.power = 8;
        bullet.buffType = 3;
        return bullet;
    }


    private ExocetA createMissileX(float x, float y,float z, int degrees) {
        ExocetA bullet =ExocetA.obtain();
        bullet.owner = this;
        bullet.setPositionAndYaw(x,y,z,FixedMath.norDegrees(degrees + 30));
        bullet.camp = camp;
        bullet.atk = atk + 20;
        bullet.effected = effected;
        bullet.aliveTime = 20;
        bullet.speed = 128;
        bullet.force=70;
        return bullet;
    }


    @Override
    public void onDead() {
        // The superclass death handling runs first. The explosion sound and lightning effect
        // follow only when effected is true, and unlike the other units no die animation is set
        // here.
        super.onDead();
        if (effected){
            VGame.game.playSound("audio/explode/tankdistroy.mp3", position,isMy);
            ParticleEffekseer effekseer = EffekUtilA.get().lightningStrike;
            effekseer.transform.setTranslation(position);
            effekseer.play();
        }
    }
}
