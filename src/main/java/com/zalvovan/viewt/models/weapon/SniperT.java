/*
 * Draws a sniper rifle model beside its owner and fires AmmoUziT rounds with attack 100 and a cd
 * of 32. init builds the scaled instance, and render positions and turns it each frame. Its rounds
 * are the same class as the machine gun's but get speed 240, aliveTime 20, force 100 and a power
 * equal to the owner's level.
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
import com.zalvovan.viewt.models.bullet.AmmoUziT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewx.models.GameObjectX;

import java.util.Iterator;

import var3d.net.center.VGame;

public class SniperT extends WeaponT {
	ModelInstance instance;

	public SniperT(GameBlockT gameBlock) {
		super(gameBlock);
		type=10;
		init();
	}
	
	@Override
	public void initParms() {
		// magazine starts at 1, with bulletMax 10.
		magazine=1;
		bulletMax=10;
	}
	
	public void init(){
		VGame game=VGame.game;
		Model model=game.getModel();
		instance= new ModelInstance(model, 
				"sniper_Mesh1",
				"sniper_Mesh2",
				"sniper_Mesh3",
				"sniper_Mesh4");
		
		Iterator<Node> iter=instance.nodes.iterator();
		while(iter.hasNext()){
			Node node=iter.next();
			node.scale.set(10, 10, 10);
		}
		
		// Recomputes node transforms so each node's x10 scale applies to the drawn model.
		instance.calculateTransforms();
		
		initCd();
		atk=100;
	}
	

	public void initCd() {
		cd=32;
		configCd=32;
		beforeCd=1;
	}
	
	@Override
	public void render(ModelBatch batchs, Environment light, float delta) {
		if(state==1){//换弹
			// magazineYaw caps at 15 and is not reset here, so the rifle stays turned back by 15
			// while state remains 1.
			if(magazineYaw<15){
				magazineYaw++;
			}
			int nowYaw=GameObjectX.norDegrees(owner.yaw-magazineYaw);
			FixedMath.setYaw(instance.transform, nowYaw);
		}else{//正常
			FixedMath.setYaw(instance.transform, owner.yaw);
		}
		
		// Half a characterDir ahead of the owner, at a fixed height of 1.6.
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
		AmmoUziT missile=AmmoUziT.obtain();
		
		missile.owner=owner;
		
		missile.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z,owner.yaw);
		missile.camp=owner.camp;
		missile.atk=atk;
		missile.effected=effected;
		
		missile.aliveTime=20;
		
		missile.scanRound=owner.scanRound;
		
		missile.speed=240;
		
		missile.force=100;
		// power follows owner.level, so a level 3 owner fires rounds with power 3.
		missile.power=owner.level;
		
		missile.dir.set(owner.characterDir);
		
		StageGameT.bullets.add(missile);
		
		if(effected){
			VGame game=VGame.game;
			game.playSound("audio/fire/sniper.mp3", missile.position,owner.isMy);
			
			//射击动画
			ParticleEffekseer eff=EffekUtilT.get().hit_eff;
			// The muzzle effect goes a quarter characterDir ahead of the round and 1.8 up, reusing
			// tmpV after the round took its position as floats.
			tmpV.set(missile.position).add(owner.characterDir.x/4f, 1.8f, owner.characterDir.z/4f);
			eff.transform.setTranslation(tmpV);
			eff.play();
		}
		
	}

}
