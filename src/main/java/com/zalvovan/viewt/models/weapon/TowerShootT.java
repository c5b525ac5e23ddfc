/*
 * Each shot fires one ArrowT from a point one characterDir ahead of the owner and 2 up, with
 * attack 10, aliveTime 18 and a small downward dropSpeed, and plays a sound when effected.
 */
package com.zalvovan.viewt.models.weapon;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.ArrowT;
import com.zalvovan.viewt.stages.StageGameT;

import var3d.net.center.VGame;

/** 弓箭手 **/
public class TowerShootT extends WeaponT {

	public TowerShootT(GameBlockT gameBlock) {
		super(gameBlock);
		type=5;
		init();
	}
	
	public void init(){
		initCd();
		atk=10;
	}
	
	/**
	 * Only beforeCd is set; cd and configCd keep whatever WeaponT assigns.
	 */
	public void initCd() {
		beforeCd=12;
	}
	
	@Override
	public void shoot(int shootCount,boolean effected) {
		
		//武器向量
		owner.transform.getTranslation(tmpV);
		FixedMath.add(tmpV, owner.characterDir.x, 2f, owner.characterDir.z);
		
		/**飞体**/
		ArrowT missile=ArrowT.obtain();
		
		missile.owner=owner;
		
		missile.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z,owner.yaw);
		missile.camp=owner.camp;
		missile.atk=atk;
		missile.effected=effected;
		
		missile.aliveTime=18;
		
		missile.scanRound=owner.scanRound;
		
		// -0.1 is the same dropSpeed that DoubleBarrelT gives its missiles.
		missile.dropSpeed=-0.1f;
		
		missile.dir.set(owner.characterDir);
		
		StageGameT.bullets.add(missile);
		
		if(effected){
			VGame game=VGame.game;
			game.playSound("audio/fire/1.ogg", missile.position,owner.isMy);
			
		}
		
	}

}
