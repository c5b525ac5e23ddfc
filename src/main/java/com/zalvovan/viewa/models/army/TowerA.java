/*
 * Defines a stationary type 3 tower with one ranged arrow skill. On each fixedUpdate it checks
 * buffs and skills, and every tenth tick scanx looks for a target within attackRound. When one is
 * found, onAction turns yaw and characterDir toward it and stores a usable skill key. skillFire
 * then calls shoot, which adds an ArrowA at floor + 2 along characterDir. On death onDeading sinks
 * the model and hides it.
 */
package com.zalvovan.viewa.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewa.effekseer.EffekUtilA;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.bullet.ArrowA;
import com.zalvovan.viewa.stages.StageGameA;
import com.zalvovan.viewa.utils.AoiCheckA;
import com.zalvovan.viewz.models.army.skill.SkillZ;

import var3d.net.center.VGame;

public class TowerA extends GameBlockA{
    
    public TowerA(Model model, float x, float y, float z) {
        super(model, x, y, z, false);
        type = 3;
        init();
    }
    
    public void init(){
        scale(4f);
        shadowRadius = 3;
        attackRound = 4;
        scanRound = 3;
        attackFloor = 6;
        ranged = true;
        hp = 2000;
        maxhp = 2000;
        mass = 10000;
        initSkill();
    }
    
    private void initSkill(){
        SkillZ skillZ = SkillZ.obtain();
        skillZ.id = -100;
        skillZ.level = 1;
        skillZ.cd = 20;
        skillZ.beforeCd = 10;
        skills.add(skillZ);
    }
    
    @Override
    public void onModelFinish(){
        setPosition(position.x,-1,position.z);
    }

    @Override
    public void fixedUpdate(int time, boolean effected) {
        this.effected = effected;
        checkBuff(time);
        // Unlike the moving units here, the tower checks skills on every tick but scans only when
        // time is a multiple of 10.
        checkSkill(time);
        if( time % 10 == 0){
            scanx(time);
        }
    }
    
    @Override
    public void scanx(int time){
        // target is replaced on each scan, including with null when nothing is in range. With
        // null, onAction is skipped and key keeps its previous value.
        target = AoiCheckA.findAround(StageGameA.maps, i, j, 1, attackRound, this, true);
        if (target != null) {
            target.showInView();
            onAction(time,FixedMath.toInt(target.getX()) - FixedMath.toInt(getX()), FixedMath.toInt(target.getZ()) - FixedMath.toInt(getZ()));
        }
    }
    
    @Override
    public void onAction(int time,int dirX, int dirZ) {
        // The fixed-point atan2 of the target offset is divided by 3, adjustDegress is added, and
        // the sum is normalised. The result indexes the M00_M22 and M02_M20 tables, which give the
        // z and x of the new characterDir.
        final int tmpDir = norDegrees(FixedMath.atan2_fp(dirX, dirZ)/3 + adjustDegress);
        yaw = tmpDir;
        float viewY = FixedMath.M00_M22[tmpDir];
        float viewX = FixedMath.M02_M20[tmpDir];
        characterDir.set(viewX,0,viewY);
        int key = canUseSkill(time);
        // A return value of 127 leaves key unchanged; any other value replaces it.
        if(key != 127){
            this.key = (byte) key;
        }
    }
    
    @Override
    public void skillFire(int index, SkillZ skillZ) {
        shoot();
    }
    
    public void shoot() {
        transform.getTranslation(tmpV);
        ArrowA bullet = ArrowA.obtain();
        bullet.owner = this;
        // The arrow's height is an integer two above floor. Its x and z come from the transform.
        int y = floor + 2;
        bullet.setPositionAndYaw(tmpV.x, y, tmpV.z,yaw);
        bullet.camp = camp;
        bullet.atk = atk + 40;
        bullet.effected = effected;
        bullet.aliveTime = 18;
        bullet.dir.set(characterDir);
        StageGameA.bullets.add(bullet);
        if (effected) {
            VGame.game.playSound("audio/fire/1.ogg", bullet.position);
        }
    }
    
    @Override
    public void onDead() {
        if(effected){
            VGame.game.playSound("audio/explode/hitedexplode.mp3", position,isMy);
            ParticleEffekseer particleEffekseer = EffekUtilA.get().lightningStrike;
            particleEffekseer.transform.setTranslation(position);
            particleEffekseer.play();
        }
    }
    
    @Override
    public void onDeading(){
        super.onDeading();
        // Each call lowers the tower by 0.4. Starting from the y of -1 set in onModelFinish, it
        // drops below -3 after five or six calls, depending on float rounding, and is then hidden.
        float y = position.y;
        y -= 0.4f;
        setPosition(position.x,y,position.z);
        if(y < -3){
            visible = false;
        }
    }
}
