/*
 * Draws a rocket launcher model beside its owner and fires area-damage AmmoRocketT rounds with
 * attack 128 and a cd of 32. init builds the scaled instance, and render positions and turns it
 * each frame. Its type 9 is the value BarrelT checks for on a driver's weapon. shoot and render
 * both overwrite the inherited tmpV scratch vector.
 */
package com.zalvovan.viewt.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.effekseer.EffekUtilT;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.bullet.AmmoRocketT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewx.models.GameObjectX;

import java.util.Iterator;

import var3d.net.center.VGame;

public class RocketlauncherT extends WeaponT {
	ModelInstance instance;

	public RocketlauncherT(GameBlockT gameBlock) {
		super(gameBlock);
		type=9;
		init();
	}
	
	@Override
	public void initParms() {
		// magazine starts at 0, with bulletMax 4.
		magazine=0;
		bulletMax=4;
	}
	
	public void init(){
		VGame game=VGame.game;
		Model model=game.getModel();
		instance= new ModelInstance(model, 
				"rocketlauncher_Mesh1",
				"rocketlauncher_Mesh2");
		
		Iterator<Node> iter=instance.nodes.iterator();
		while(iter.hasNext()){
			Node node=iter.next();
			node.scale.set(10, 10, 10);
		}
		
		// Recomputes node transforms so the x10 scale on each node takes effect.
		instance.calculateTransforms();
		
		initCd();
		atk=128;
	}
	

	public void initCd() {
		cd=32;
		configCd=32;
		beforeCd=1;
	}
	
	@Override
	public void render(ModelBatch batchs, Environment light, float delta) {
		if(state==1){//换弹
			// While state is 1, magazineYaw rises one per frame up to 15, and the model is drawn
			// at the owner's yaw minus it, normalized.
			if(magazineYaw<15){
				magazineYaw++;
			}
			int nowYaw=GameObjectX.norDegrees(owner.yaw-magazineYaw);
			FixedMath.setYaw(instance.transform, nowYaw);
		}else{//正常
			FixedMath.setYaw(instance.transform, owner.yaw);
		}
		
		// The model sits half a characterDir ahead of the owner at a fixed height of 1.6.
		tmpV.set(owner.position).add(owner.characterDir.x/2f, 0, owner.characterDir.z/2f);
		instance.transform.setTranslation(tmpV.x, 1.6f, tmpV.z);
		
		batchs.render(instance,light);
	}

	/** 普通动画 **/
	@Override
	public void shoot(int shootCount, boolean effected) {
		//武器向量
		owner.transform.getTranslation(tmpV);
		FixedMath.add(tmpV, owner.characterDir.x, 0.2f, owner.characterDir.z);
		AmmoRocketT missile=AmmoRocketT.obtain();
		
		missile.owner=owner;
		
		missile.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z,owner.yaw);
		missile.camp=owner.camp;
		missile.atk=atk;
		missile.effected=effected;
		
		missile.aliveTime=32;
		

		missile.scanRound=owner.scanRound;
		
		missile.aoe=true;
		
		// No speed is set here, unlike the other ammo weapons, so the round keeps whatever
		// AmmoRocketT.obtain gives it.
		missile.force=260;
		
		missile.dir.set(owner.characterDir);
		
		StageGameT.bullets.add(missile);
		
		if(effected){
			VGame game=VGame.game;
			game.playSound("audio/fire/5.ogg", missile.position,owner.isMy);
			
			//射击动画
			ParticleEffekseer eff=EffekUtilT.get().smoke;
			// Smoke goes half a characterDir ahead of the rocket and 1.6 up; tmpV is free to reuse
			// because the rocket got its position as floats.
			tmpV.set(missile.position).add(owner.characterDir.x/2f, 1.6f, owner.characterDir.z/2f);
			eff.transform.setTranslation(tmpV);
			eff.play();
		}
		
	}

}
