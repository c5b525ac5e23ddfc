/*
 * Sets up a weapon with an 80-frame cooldown, a 30-frame windup and 100 attack. Each shot takes
 * one pooled flame bullet, places it ahead of the owner, aims it along the owner's facing tilted
 * downward and adds it to the stage's bullet list, with an optional buff and fire effect.
 */
package com.zalvovan.viewt.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.army.buff.Buff;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.BulletFlamT;
import com.zalvovan.viewt.stages.StageGameT;

/**霸王龙喷火*/
public class TrexGushT extends WeaponT{

	public TrexGushT(GameBlockT owner) {
		super(owner);
		type=4;
		init();
	}
	
	public void init(){
		initCd();
		// Assigned after the superclass constructor has run, so it replaces the default atk of 4.
		atk=100;
	}
	public void initCd(){
		cd=80;
		configCd=80;
		beforeCd=30;
	}
	
	@Override
	public void shoot(int frameId, boolean effected) {
		owner.transform.getTranslation(tmpV);
    	tmpDir.set(owner.characterDir);
    	// Scales the facing by 300 and adds it to the owner's translation, so the flame starts
    	// well in front of the owner.
    	FixedMath.scl(tmpDir, 300);
    	FixedMath.add(tmpV, tmpDir);
    	
    	BulletFlamT bullet=BulletFlamT.obtain();
    	bullet.owner=owner;
		bullet.setPosition(tmpV.x, tmpV.y,  tmpV.z);
		bullet.camp=owner.camp;
		bullet.atk=atk;
		bullet.droplen=1;
		bullet.hitmax=5;
		bullet.effected=effected;
		bullet.aliveTime=16;
		bullet.scanRound=owner.scanRound;
		bullet.speed=80;
		bullet.power=3;
		// Owners at level 1 get no buff; from level 2 up the buff's second argument is level+22,
		// e.g. 25 at level 3.
		if(owner.level>1){
			Buff buff=Buff.obtain(1, owner.level+22);
			bullet.buffs.add(buff);
		}
        
    	// tmpDir was scaled by 300 above, so it is reset to the raw facing before the 0.5 downward
    	// tilt is added.
    	tmpDir.set(owner.characterDir);
    	FixedMath.add(tmpDir, 0, -0.5f, 0);
        bullet.dir.set(tmpDir);
        StageGameT.bullets.add(bullet);
		if(effected){
			ParticleEffekseer fire=EffekUtilT.get().fire;
			// The effect plays 2 units above the bullet's spawn point.
			fire.transform.setTranslation(bullet.position.x, bullet.position.y+2,bullet.position.z);
			fire.play();
		}
	}
}
