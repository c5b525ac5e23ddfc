/*
 * Each shot fires one MissileT from a point offset from the owner along its facing, with base
 * attack 150 and a cd of 64. A driver's weapon adds to the attack and chooses between an area hit
 * and a hit limit. Sound and smoke play only when effected is set.
 */
package com.zalvovan.viewt.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.MissileT;
import com.zalvovan.viewt.stages.StageGameT;

import var3d.net.center.VGame;

/**火药桶**/
public class BarrelT extends WeaponT {
	
	public BarrelT(GameBlockT gameBlock) {
		super(gameBlock);
		type=3;
		init();
	}
	
	public void init(){
		initCd();
		atk=150;
	}
	
	public void initCd() {
		cd=64;
		configCd=64;
		beforeCd=5;
	}
	
	@Override
	public void shoot(int shootCount,boolean effected) {
		
		//武器向量
		owner.transform.getTranslation(tmpV);
		tmpDir.set(owner.characterDir);//物体向量
		// The same scaled vector becomes the missile's dir below, so changing -340 changes both
		// the spawn offset and the flight direction.
		FixedMath.scl(tmpDir, -340);
		FixedMath.add(tmpV, tmpDir);
		FixedMath.add(tmpV, 0, 1.6f, 0);
		
		
		/**方向飞体**/
		MissileT missile=MissileT.obtain();
		
		missile.owner=owner;
		
		missile.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z,owner.yaw);
		missile.camp=owner.camp;
		missile.atk=atk;
		missile.effected=effected;
		
		missile.aliveTime=6;
		
		missile.scanRound=owner.scanRound;
		
		missile.speed=128;
		missile.force=128;
		
		if(owner.driver!=null){
			WeaponT weaponT=owner.driver.weapon;//兵装
			// For example, a driver holding RocketlauncherT (atk 128, type 9) gives 150+128=278
			// with aoe. A driver holding SniperT (atk 100, type 10) gives 250, with hitmax set to
			// owner.level.
			missile.atk+=weaponT.atk;
			
			//抛雷
			if(weaponT.type==9){
				missile.aoe=true;
			}else{
				missile.hitmax=owner.level;
			}
			
		}
		
		missile.dir.set(tmpDir);
		
		StageGameT.bullets.add(missile);
		
		if(effected){
			VGame game=VGame.game;
			game.playSound("audio/fire/5.ogg", missile.position,owner.isMy);
			
			ParticleEffekseer eff=EffekUtilT.get().smoke;
			eff.transform.setTranslation(missile.position);
			eff.play();
		}
	
		
	}
	

}
