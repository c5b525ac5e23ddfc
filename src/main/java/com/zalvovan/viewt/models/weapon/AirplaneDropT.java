/*
 * Each shot drops one MissileBigT from the owner's own position, with attack 5, an area hit and a
 * cd of 12, and adds it to the stage's shared bullet list.
 */
package com.zalvovan.viewt.models.weapon;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.army.buff.Buff;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.MissileBigT;
import com.zalvovan.viewt.stages.StageGameT;

/** 飞机炮弹T **/
public class AirplaneDropT extends WeaponT {
	
	public AirplaneDropT(GameBlockT gameBlock) {
		super(gameBlock);
		type=6;
		init();
	}
	
	public void init(){
		initCd();
		atk=5;
	}
	
	public void initCd() {
		cd=12;
		configCd=12;
		beforeCd=1;
	}
	
	@Override
	public void shoot(int shootCount,boolean effected) {
		//发射
		throwMissile(owner.position.x,owner.position.y,owner.position.z,effected);
	}
	

	//发射飞弹
	private void throwMissile(float x,float y,float z,boolean effected){
		MissileBigT missile=MissileBigT.obtain();
		// Yaw is the owner's yaw plus 60, normalized by FixedMath.
		missile.setPositionAndYaw(x, y, z,FixedMath.norDegrees(owner.yaw+60));
		missile.owner=owner;
		missile.camp=owner.camp;
		missile.atk=atk;
		missile.aliveTime=20;
		missile.droplen=1;
		missile.scanRound=owner.scanRound;
		missile.aoe=true;
		
		// Above level 1 the missile carries Buff.obtain(1, level+22), so level 3 gives (1, 25). At
		// level 1 or below it carries Buff.obtain(0, 64).
		if(owner.level>1){
			Buff buff=Buff.obtain(1, owner.level+22);
			missile.buffs.add(buff);
		}else{
			Buff buff=Buff.obtain(0, 64);
			missile.buffs.add(buff);
		}
		
		// The direction is straight down and does not follow owner.characterDir.
		missile.dir.set(0, -1, 0);
		
		StageGameT.bullets.add(missile);
	}
}
