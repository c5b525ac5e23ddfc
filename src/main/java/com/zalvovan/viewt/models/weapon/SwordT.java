/*
 * Melee weapon that spawns one SparkT at the owner, moving along its facing for aliveTime 2 with
 * attack 64, and plays a chop sound only for hero owners.
 */
package com.zalvovan.viewt.models.weapon;

import com.zalvovan.view.models.army.buff.Buff;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.SparkT;
import com.zalvovan.viewt.stages.StageGameT;

import var3d.net.center.VGame;

public class SwordT extends WeaponT {
	

	public SwordT(GameBlockT gameBlock) {
		super(gameBlock);
		type = 2;
		init();
	}
	
	public void init(){
		initCd();
		atk = 64;
	}
	
	/**
	 * Only beforeCd is set; cd and configCd keep their WeaponT values.
	 */
	public void initCd() {
		beforeCd=10;
	}
	
	@Override
	public void shoot(int shootCount,boolean effected) {
		SparkT spark=SparkT.obtain();
		
		spark.owner=owner;
		
		spark.setPosition(owner.position.x, owner.position.y, owner.position.z);
		spark.camp=owner.camp;
		spark.atk=atk;
		spark.effected=effected;
		
		spark.scanRound=owner.scanRound;
		
		spark.dir.set(owner.characterDir);//方向
		spark.aliveTime=2;
		
		
		// Above level 1 the spark carries Buff.obtain(2, 32).
		if(owner.level>1){
			Buff buff=Buff.obtain(2, 32);
			spark.buffs.add(buff);
		}
		
		StageGameT.bullets.add(spark);
		
		// The sound needs both effected and a heroIndex of 0 or more, so other owners swing
		// without it.
		if(effected && owner.heroIndex>=0){
			VGame game=VGame.game;
			game.playSound("audio/fire/chop.mp3", spark.position,owner.isMy);
		}
		
	}



}
