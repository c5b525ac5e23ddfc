/*
 * Melee weapon that puts one SparkT at the owner's position, moving along its facing with attack
 * 90 and aliveTime 4.
 */
package com.zalvovan.viewt.models.weapon;

import com.zalvovan.view.models.army.buff.Buff;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.SparkT;
import com.zalvovan.viewt.stages.StageGameT;

public class HammerT extends WeaponT {

	public HammerT(GameBlockT gameBlock) {
		super(gameBlock);
		type = 12;
		init();
	}
	
	public void init(){
		initCd();
		atk = 90;
	}

	/**
	 * Only beforeCd is set here; cd and configCd keep whatever WeaponT gives them.
	 */
	public void initCd() {
		beforeCd = 10;
	}
	
	@Override
	public void shoot(int index, boolean effected) {
		SparkT spark = SparkT.obtain();
		spark.owner = owner;

		spark.setPosition(owner.position.x, owner.position.y, owner.position.z);
		spark.camp = owner.camp;
		spark.atk = atk;
		spark.effected = effected;
		spark.scanRound = owner.scanRound;

		spark.dir.set(owner.characterDir);//方向
		spark.aliveTime = 4;	
		
		// Above level 1 each spark carries Buff.obtain(2, 32).
		if(owner.level>1){
			Buff buff = Buff.obtain(2, 32);
			spark.buffs.add(buff);
		}
		
		StageGameT.bullets.add(spark);
	}

}
