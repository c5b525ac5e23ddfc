/*
 * Defines the long Uzi weapon: type 7, not a base weapon, attack 10, a fire cooldown of 4 frames
 * and a wind-up of 1 frame, drawn from the uziLong model scaled six times. Each render call places
 * the gun slightly ahead of its owner at gun height, facing the owner's yaw. While reloading
 * (state 1) the gun instead turns away by up to 15 degrees. Each shoot call creates one AmmoUzi
 * one facing-step ahead of the owner and adds it to StageGameY.bullets; only effected shots play
 * the gunfire sound and the hit effect.
 */
package com.zalvovan.viewy.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.effekseer.EffekUtilY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.GameObjectY;
import com.zalvovan.viewy.models.bullet.AmmoUzi;
import com.zalvovan.viewy.stages.StageGameY;

import var3d.net.center.VGame;

/**
 * 长Uzi
 */
public class UziLongY extends WeaponY{
	ModelInstance instance;
	

	public UziLongY(GameBlockY owner) {
		super(owner);
		this.type = 7;
		this.isBase = false;
		// Runs after the WeaponY constructor, which has already filled the magazine and set cd to
		// 20, so the values set here replace those defaults.
		init();
	}
	
	public void init() {
		Model model = VGame.game.getModel(R.model.uziLong);
		instance = new ModelInstance(model);
		for (Node node : instance.nodes) {
			node.scale.set(6,6,6);
		}
		// Node scale changes only reach rendering once the transforms are recalculated.
		instance.calculateTransforms();
		instance.userData = ShaderType.COLOR;
		initCd();
		atk = 10;
	}
	
	public void initCd() {
		this.cd = 4;
		this.configCd = 4;
		this.beforeCd = 1;
	}
	
	@Override
	public void render(ModelBatch modelBatch,Environment environment, float deltaTime) {
		if(state == 1) {
			// The tilt grows by one degree per render call, not per unit of deltaTime, so reaching
			// the full 15 degrees takes 15 frames.
			if(magazineYaw < 15) {
				magazineYaw++;
			}
			// For example, owner yaw 5 with magazineYaw 15 gives -10, which norDegrees then
			// normalises before it is applied.
			int yaw = owner.yaw - magazineYaw;
			yaw = GameObjectY.norDegrees(yaw);
			FixedMath.setYaw(instance.transform, yaw);
		}
		else {
			FixedMath.setYaw(instance.transform, owner.yaw);
		}
		// tmpV is the static scratch vector shared by all weapons, so it holds only this call's
		// value. Dividing by 2.4 places the gun part of a facing-step forward.
		tmpV.set(owner.position).add(owner.characterDir.x/2.4f, 0, owner.characterDir.z/2.4f);
		instance.transform.setTranslation(tmpV.x,owner.gunpositionY,tmpV.z);
		modelBatch.render(instance,environment);
	}
	
	@Override
	public void shoot(int frameId, boolean effected) {
		owner.transform.getTranslation(tmpV);
		// The bullet starts one full characterDir step ahead of the owner. Its height is replaced
		// by gunpositionY on the next call.
		FixedMath.add(tmpV,owner.characterDir.x, 0, owner.characterDir.z);
		
		AmmoUzi bullet = AmmoUzi.obtain();
		bullet.owner = owner;
		bullet.setPositionAndYaw(tmpV.x, owner.gunpositionY, tmpV.z, owner.yaw);
		bullet.camp = owner.camp;
		bullet.atk = atk;
		bullet.effected = effected;
		bullet.aliveTime = 12;
		bullet.scanRound = owner.scanRound;
		bullet.force = 60;
		bullet.speed = 160;
		bullet.dir.set(owner.characterDir);
		StageGameY.bullets.add(bullet);
		if(effected) {
			VGame.game.playSound("audio/fire/gunfire.mp3", bullet.position, owner.isMy);
			ParticleEffekseer hit_effx = EffekUtilY.get().hit_effx;
			// The effect sits a quarter step beyond the bullet's start.
			tmpV.set(bullet.position).add(owner.characterDir.x/4.f, owner.gunpositionY, owner.characterDir.z/4.f);
			hit_effx.transform.setTranslation(tmpV);
			hit_effx.play();
		}
	}
}
