/*
 * Close-range weapon that puts one AirBallT at the owner's position, moving along its facing with
 * attack 64 and aliveTime 2.
 */
package com.zalvovan.viewt.models.weapon;

import com.zalvovan.view.models.army.buff.Buff;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.AirBallT;
import com.zalvovan.viewt.stages.StageGameT;

public class HandT extends WeaponT {

	public HandT(GameBlockT gameBlock) {
		super(gameBlock);
		type = 13;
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
		beforeCd = 10;
	}
	
	@Override
	public void shoot(int index, boolean effected) {
		AirBallT airball = AirBallT.obtain();
		airball.owner = owner;

		airball.setPosition(owner.position.x, owner.position.y, owner.position.z);
		airball.camp = owner.camp;
		airball.atk = atk;
		airball.effected = effected;
		airball.scanRound = owner.scanRound;

		airball.dir.set(owner.characterDir);//方向
		airball.aliveTime = 2;	
		
		// Above level 1 each air ball carries Buff.obtain(2, 32), the same buff as the spark
		// weapons.
		if(owner.level>1){
			Buff buff = Buff.obtain(2, 32);
			airball.buffs.add(buff);
		}
		
		StageGameT.bullets.add(airball);
	}

}
