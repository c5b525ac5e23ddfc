/*
 * Builds one model instance from four named meshes of the shared game model, scaled tenfold, and
 * draws it beside its owner each frame. Each shot fires one pooled uzi round along the owner's
 * facing, with a 2-frame cooldown, a 1-frame windup and 20 attack. While a magazine change is in
 * progress (state 1), render swings the gun away from the owner's yaw by one degree per frame, up
 * to 15. WeaponT resets that counter when a change starts and again when it ends.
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

/**金色长uzi*/
public class UziGoldLongT extends WeaponT{
	ModelInstance instance;
	public UziGoldLongT(GameBlockT owner) {
		super(owner);
		type=8;
		init();
	}
	@Override
	public void initParms() {
		// Runs inside the WeaponT constructor before initMagazine, so the reserve starts at 2×30 =
		// 60 rounds, with 30 loaded.
		magazine=2;
	}
	public void init(){
		Model model=VGame.game.getModel();
		instance=new ModelInstance(model,"uziGoldLong_Mesh1","uziGoldLong_Mesh2","uziGoldLong_Mesh3","uziGoldLong_Mesh4");
		Iterator<Node> iterator=instance.nodes.iterator();
		while (iterator.hasNext()) {
			// Every node is scaled 10x; the transforms are recalculated afterwards so the new
			// scale reaches the rendered instance.
			iterator.next().scale.set(10, 10, 10);
		}
		instance.calculateTransforms();
		initCd();
		// Assigned after the superclass constructor has run, so it replaces the default atk of 4.
		atk=20;
	}
	public void initCd(){
		cd=2;
		configCd=2;
		beforeCd=1;
	}
	@Override
	public void render(ModelBatch modelBatch, Environment environment,float spf) {
		//换弹夹时枪身逐帧偏转
		if(state==1){
			// Caps the swing at 15. For example, an owner yaw of 10 gives 10-15 = -5, which
			// norDegrees then normalizes.
			if(magazineYaw<15){
				magazineYaw++;
			}
			int yaw=GameObjectX.norDegrees(owner.yaw-magazineYaw);
			FixedMath.setYaw(instance.transform, yaw);
		}else{
			FixedMath.setYaw(instance.transform, owner.yaw);
		}
		// Places the gun half a facing vector ahead of the owner at a fixed height of 1.6,
		// whatever the owner's own y is.
		tmpV.set(owner.position).add(owner.characterDir.x/2f, 0, owner.characterDir.z/2f);
		instance.transform.setTranslation(tmpV.x,1.6f,tmpV.z);
		modelBatch.render(instance, environment);
	}
	@Override
	public void shoot(int frameId,boolean effected) {
		owner.transform.getTranslation(tmpV);
		// The muzzle sits one facing vector ahead of the owner's translation and 0.2 higher.
		FixedMath.add(tmpV, owner.characterDir.x, 0.2f, owner.characterDir.z);
		AmmoUziT bullet=AmmoUziT.obtain();
        bullet.owner=owner;
        bullet.setPositionAndYaw(tmpV.x, tmpV.y, tmpV.z, owner.yaw);
        bullet.camp=owner.camp;
        bullet.atk=atk;
        bullet.effected=effected;
		bullet.aliveTime=12;
		bullet.scanRound=owner.scanRound;
		bullet.force=60;
		bullet.speed=160;
		bullet.dir.set(owner.characterDir);
        StageGameT.bullets.add(bullet);
    	if(effected){
    		VGame.game.playSound("audio/fire/gunfire.mp3",bullet.position,owner.isMy);
			ParticleEffekseer hit_eff=EffekUtilT.get().hit_eff;
			// tmpV is reused here for the flash, a quarter facing vector past the bullet and 1.8
			// higher; the spawn point it held is no longer needed.
			tmpV.set(bullet.position).add(owner.characterDir.x/4f, 1.8f, owner.characterDir.z/4f);
			hit_eff.transform.setTranslation(tmpV);
			hit_eff.play();
    	}
	}
}
