/*
 * Each shot fires ExocetT missiles with attack 50 and a shared direction. Two start on either side
 * of the spawn point along world x, and a centre one is added only when the owner has a driver, so
 * a shot makes two or three missiles. When effected, the smoke plays at the left missile.
 */
package com.zalvovan.viewt.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.ExocetT;
import com.zalvovan.viewt.stages.StageGameT;

/** 双眼 飞炮
 * **/
public class DoubleBarrelT extends WeaponT {
	
	public DoubleBarrelT(GameBlockT gameBlock) {
		super(gameBlock);
		type=15;
		init();
	}
	
	@Override
	public void initParms() {
		bulletMax=40;
		
	}
	
	public void init(){
		initCd();
		atk=50;
	}
	
	public void initCd() {
		cd=20;
		configCd=20;
		beforeCd=5;
	}
	
	@Override
	public void shoot(int shootCount,boolean effected) {
		//武器向量
		owner.transform.getTranslation(tmpV);
		tmpDir.set(owner.characterDir);//物体向量
		// This scaled vector moves the spawn point in x and z and later becomes every missile's
		// dir; the height offset is fixed at 4.
		FixedMath.scl(tmpDir, 50);
		FixedMath.add(tmpV, tmpDir.x, 4f, tmpDir.z);
		
		/**两边飞体**/
		float left=FixedMath.toFloat(FixedMath.toInt(tmpV.x)+140);
		float right=FixedMath.toFloat(FixedMath.toInt(tmpV.x)-140);
		/**左**/
		ExocetT leftMissile=createMissileX(left, tmpV.y, tmpV.z, effected);
		leftMissile.dir.set(tmpDir);
		
		StageGameT.bullets.add(leftMissile);
		/**右**/
		ExocetT rightMissile=createMissileX(right, tmpV.y, tmpV.z, effected);
		rightMissile.dir.set(tmpDir);
		
		StageGameT.bullets.add(rightMissile);
		
		/**中**/
		if(owner.driver!=null){
			ExocetT centerMissile=createMissileX(tmpV.x, tmpV.y, tmpV.z, effected);
			centerMissile.dir.set(tmpDir);
			
			StageGameT.bullets.add(centerMissile);
		}
		
		
		
		if(effected){
			
			//雾
			ParticleEffekseer eff=EffekUtilT.get().smoke;
			eff.transform.setTranslation(leftMissile.position);
			eff.play();
		}
		
		
		
	}
	

	private ExocetT createMissileX(float x,float y,float z,boolean effected){
		ExocetT missile=ExocetT.obtain();
		
		missile.owner=owner;
		
		// Each missile's yaw is the owner's yaw plus 30, normalized; the caller sets its dir.
		missile.setPositionAndYaw(x,y,z,FixedMath.norDegrees(owner.yaw+30));
		missile.camp=owner.camp;
		missile.atk=atk;
		missile.effected=effected;
		
		missile.aliveTime=32;
		
		missile.scanRound=owner.scanRound;
		
		missile.speed=128;
		
		missile.force=50;//控制
		
		missile.dropSpeed=-0.1f;
		
		return missile;
	}
	
}
