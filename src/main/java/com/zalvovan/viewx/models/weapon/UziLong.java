/*
 * Long uzi with a 5x scaled model: each render places it ahead of the owner and swings it back
 * while reloading, and each shoot call spawns an AmmoUzi into StageGameX.bullets. Compared with
 * the gold variant, it is type 7, hits for 16 instead of 20, waits 4 frames instead of 2 between
 * shots, pushes with force 100 instead of 60 and plays hit_effx. Weapon's constructor calls
 * initParms before initMagazine, so a magazine count of 2 yields 30 loaded and 60 reserve rounds.
 */
package com.zalvovan.viewx.models.weapon;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewx.effekseer.EffekUtilX;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.GameObjectX;
import com.zalvovan.viewx.models.bullet.AmmoUzi;
import com.zalvovan.viewx.stages.StageGameX;

import var3d.net.center.VGame;

public class UziLong extends Weapon {
	ModelInstance instance;

	public UziLong(GameBlockX owner) {
		super(owner);
		type = 7;
		isBase = false;
		init();
	}

	@Override
	public void initParms() {
		magazine = 2;
	}

	public void init() {
		Model model = VGame.game.getModel(R.model.uziLong);
		instance = new ModelInstance(model);
		for (Node n : instance.nodes) {
			n.scale.set(5, 5, 5);
		}
		instance.calculateTransforms();
		instance.userData = ShaderType.COLOR;
		initCd();
		atk = 16;
	}

	public void initCd() {
		// A 4-frame shot interval with a 1-frame wind-up replaces Weapon's defaults of 20 and 12.
		cd = 4;
		configCd = cd;
		beforeCd = 1;
	}

	@Override
	public void render(ModelBatch batch, Environment env, float delta) {
		if (state == 1) {
			if (magazineYaw < 15) {
				magazineYaw++;
			}
			int deg = GameObjectX.norDegrees(owner.yaw - magazineYaw);
			FixedMath.setYaw(instance.transform, deg);
		} else {
			FixedMath.setYaw(instance.transform, owner.yaw);
		}
		tmpV.set(owner.position).add(owner.characterDir.x / 2.2f, 0, owner.characterDir.z / 2.2f);
		instance.transform.setTranslation(tmpV.x, owner.gunpositionY, tmpV.z);
		batch.render(instance, env);
	}

	@Override
	public void shoot(int frameId, boolean effected) {
		owner.transform.getTranslation(tmpV);
		FixedMath.add(tmpV, owner.characterDir.x, 0, owner.characterDir.z);
		AmmoUzi uzi = AmmoUzi.obtain();
		uzi.owner = owner;
		uzi.setPositionAndYaw(tmpV.x, owner.gunpositionY, tmpV.z, owner.yaw);
		uzi.camp = owner.camp;
		uzi.atk = atk;
		uzi.effected = effected;
		uzi.aliveTime = 12;
		uzi.scanRound = owner.scanRound;
		uzi.force = 100;
		uzi.speed = 160;
		uzi.dir.set(owner.characterDir);
		StageGameX.bullets.add(uzi);
		// Sound and the muzzle effect run only for effected shots; the bullet itself is added
		// either way.
		if (effected) {
			VGame.game.playSound("audio/fire/gunfire.mp3", uzi.position, owner.isMy);
			ParticleEffekseer hit_eff = EffekUtilX.get().hit_effx;
			// The effect is placed a quarter of characterDir ahead of the bullet, with
			// gunpositionY added to its height.
			tmpV.set(uzi.position).add(owner.characterDir.x / 4, owner.gunpositionY, owner.characterDir.z / 4);
			hit_eff.transform.setTranslation(tmpV);
			hit_eff.play();
		}
	}
}
