/*
 * AirPlane is an air unit that climbs to a cruising height, drops big missiles straight down, and
 * burns one hit point per fixed tick once airborne until it crashes. Its fixed-step logic
 * (fixedUpdate, scanx, skillFire) decides takeoff, targeting and firing. render only drives the
 * propeller animation and the crash drift. The field takeoffSpeed ties the stages together: init
 * sets it to 1, fixedUpdate clears it above maxHeight, and dead() sets it to -2 so the crash drift
 * heads downward.
 */
package com.zalvovan.view.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.zalvovan.view.effekseer.EffekUtil;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.models.army.skill.Skill;
import com.zalvovan.view.models.bullet.MissileBig;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.utils.AoiCheck;

import var3d.net.center.VGame;

/**
 * 战机
 */
public class AirPlane extends GameBlock {
    /**
     * Node ids handed to the GameBlock constructor together with the model.
     */
    public static final String[] parentNodeIds = {"Cylinder.002", "propeller"};
    /**
     * Set once, the first fixedUpdate in which angle is in 0..120. From then on the plane has left
     * its AOI cell and loses hp every tick.
     */
    public boolean fly;

    //飞行高度
    public int maxHeight=8;

    /**
     * Stats and the skill list are filled right after the base constructor, so GameBlock's setup
     * runs before init().
     */
    public AirPlane(Model model, float x, float y, float z) {
        super(model, x, y, z, true, parentNodeIds);
        init();
    }

    @Override
    public void onModelFinish() {
        super.onModelFinish();
        // Lifts the loaded model to y = 2 after the base setup, so the climb starts above ground.
        setPosition(position.x, 2, position.z);
    }

    public void init() {
        posType = 1;
        shadowRadius = 6;
        //飞行器的起飞速度
        takeoffSpeed = 1;

        atk = 5;
        hp = 150;
        maxhp = 150;
        speed = 100;
        controlSpeed = 100;//控制移动速度

        scanRound = 3;
        killedGold = 20;
        // Registers only skill -100 (cd 12, beforeCd 1).
        initSkill();
    }

    private void initSkill() {
        //初始化skill
        Skill empSkill;
        empSkill = Skill.obtain();
        empSkill.id = -100;
        empSkill.cd = 12;
        empSkill.beforeCd = 1;
        skills.add(empSkill);
    }

    @Override
    public void render(ModelBatch p3d, Environment environment, float deltaTime) {
        super.render(p3d, environment,deltaTime);
        // Starts the looping propeller spin once, and only when no other action animation is
        // running. Status 2 stops it from restarting every frame.
        if (status != 2 && !animationController.inAction) {
            //飞行状态
            animationController.animate("propeller|spinning", -1, 2f, null, 0.2f);
            status = 2;
        }

        // After death the plane drifts by (0, takeoffSpeed, 0) + characterDir each frame. With
        // speed 100 at 60 fps the scale is 100 * 0.0167 * 0.06 ≈ 0.1. With takeoffSpeed -2 it
        // moves about 0.2 down per frame plus a tenth of its heading.
        if (!alive) {
            //坠毁时按起飞速度和朝向移动
            walkDir.set(0, takeoffSpeed, 0);
            walkDir.add(characterDir);
            walkDir.scl(speed*deltaTime*0.06f);
            transform.trn(walkDir);
        }

    }

    @Override
    public void fixedUpdate(int f, byte keyDir, byte keyR, boolean effected) {
        super.fixedUpdate(f, keyDir, keyR, effected);
        // M13 is the y translation of the transform. Past maxHeight (8) the climb rate drops to 0,
        // which is also when canUseSkill starts allowing attacks.
        if(transform.val[Matrix4.M13]>maxHeight){
            takeoffSpeed=0;
        }
        if (angle >= 0 && angle <= 120) {
            if (!fly) {
                fly = true;
                // The airborne plane leaves the ground AOI grid at its current cell (i, j). It
                // then stops calling countInView and is made visible through showInView.
                if (!AoiCheck.getArray(i,j).removeValue(this,true)) {
                    System.out.println(" error! not remove = " + i + " - " + j);
                }
                showInView();

                if (effected) {
                    VGame.game.playSound("audio/fly.mp3", position);
                }
            }
        }

        if (fly) {
            //每次更新减少hp，直到死亡
            hp--;
            if (hp <= 0) {
                alive = false;
                dead();
            }
        }else{
            countInView();
        }
    }

    @Override
    public void skillFire(int f,Skill skill, boolean effected) {
        if (skill.id == -100) {
            shoot(effected);
        } else if (skill.id == -101) {
            shootOne(effected);
        }
    }

    @Override
    public boolean isCollision(Vector3 p) {
        // Points never register as hitting the plane, so point-based collision checks ignore it.
        return false;
    }

    @Override
    public void scanx(int f) {
        // Player control and buffs[1] both suspend the automatic scan-and-attack.
        if(this.isControl)return;
        //buffs[1]生效时不行动
        if (buffs[1] > 0) return;

        if (target != null) {
            onAction(f);
        } else {
            //扫描敌情
            target = AoiCheck.findAround(StageGame.maps, i, j, 1, scanRound, camp);
            flyTo(target);
        }
    }

    //飞到目标
    public void flyTo(GameObject tar){
        target=tar;
        //最后恢复角度
        if(tar!=null){
            // The plane is turned toward the target only when angle is non-zero. The heading comes
            // from integer fixed-point x/z deltas, so the turn is the same on every client.
            // Setting angle to 0 afterwards prevents a second turn.
            if(angle!=0){
                justSetYaw(FixedMath.toInt(tar.getX())-FixedMath.toInt(getX()),
                        FixedMath.toInt(tar.getZ())-FixedMath.toInt(getZ()));
                angle=0;
            }
        }
    }

    public void onAction(int f) {
        if(canUseSkill(f)){
            // Queues skill -100 as the key to trigger. canUseSkill refuses below maxHeight.
            key=-100;
        }
    }

    @Override
    public void focus(PerspectiveCamera camera) {
        camera.fieldOfView =67;
        // Places the camera 1.6 heading lengths behind the plane and 1 unit lower. It looks along
        // the heading tilted steeply down (y -10), unless the user is dragging the view.
        camera.position.set(position).add(tmpV.set(characterDir).scl(-1.6f)).add(0,-1f,0);
        if(!StageGame.touchDraggeding){
            camera.direction.set(tmpV.set(characterDir).add(0,-10f,0));
        }
        camera.update();
    }

    @Override
    public boolean canUseSkill(int f) {
        //高于maxheight 才能攻击
        if(transform.val[Matrix4.M13]<=maxHeight)return false;
        return super.canUseSkill(f);
    }

    private void shoot(boolean effected) {
        float x = position.x, y = position.y, z = position.z;
        throwMissile(x,y,z,effected);
    }

    private void throwMissile(float x,float y,float z,boolean effected){
        MissileBig m = MissileBig.obtain();
        // The missile yaw is the plane's yaw plus 60 and adjustDegress, normalized by norDegrees.
        m.setPositionAndYaw(x, y, z, norDegrees(yaw + 60+ adjustDegress));
        m.camp = camp;
        // Damage grows 4 per airplane tech level; for example, level 2 gives 5 + 8 = 13.
        m.atk = atk+team.tech.airplaneLevel*4;
        m.effected=effected;
        m.aliveTime = 12;
        m.startAliveTime = 2;
        m.hitmax=5;
        m.team=team;
        m.isMy=isMy;
        m.scanRound=scanRound;
        m.aoe = true;
        // Tech levels 0..3 use buff type 0, and level 4 and above use buff type 1.
        m.buffType=team.tech.airplaneLevel<= 3 ?0:1;
        // Missiles fall straight down from the plane's position instead of following its heading.
        m.dir.set(0,-1,0);
        StageGame.baseTeam.add(m);
    }

    private void shootOne(boolean effected) {
        //单发大子弹
        MissileBig m = MissileBig.obtain();
        int yaw2 = norDegrees(yaw + 60+ adjustDegress);
        m.setPositionAndYaw(position.x, position.y, position.z, yaw2);
        m.camp = camp;
        m.atk = atk+team.tech.airplaneLevel*4;
        m.effected=effected;
        m.aliveTime = 12;
        m.hitmax=5;
        m.startAliveTime = 2;
        m.team=team;
        m.isMy=isMy;
        m.scanRound=scanRound;
        m.aoe = true;
        m.buffType=1;
        m.dir.set(0,-1,0);
        StageGame.baseTeam.add(m);
    }

    @Override
    public void onDead(GameObject attacker) {
        dead();
    }

    public void dead() {
        //空军坠毁
        takeoffSpeed=-2;
        if(effected){
            // Visible units play the crash animation, and dieListener hides them when it ends.
            // Units without effects disappear at once.
            animationController.animate("Cylinder.002|spinning", 2, 1f, dieListener, 0.2f);

            ParticleEffekseer pe=EffekUtil.get().lightningStrike;
            pe.transform.setTranslation(position);
            pe.play();
        }else{
            visible=false;
        }

        if (isMy) {
            // Only the local player's units refresh the unit table. If the player was steering
            // this unit, the view state goes back to 0.
            if(team!=null&&team.stageGame!=null)team.stageGame.refreshTable(mid,false);

            if (isControl) {
                StageGame.viewState = 0;
            }
        }

        isControl = false;
        freeAll();
    }

    //坠毁动画回调
    private AnimationController.AnimationListener dieListener = new AnimationController.AnimationListener() {
        @Override
        public void onEnd(AnimationController.AnimationDesc animation) {
            //当前动画播放完毕的逻辑处理
            animationController.paused=true;
            visible = false;
        }

        @Override
        public void onLoop(AnimationController.AnimationDesc animation) {

        }
    };

}
