/*
 * Gold variant of the long uzi: it builds a 6x scaled model instance, draws it in front of its
 * owner each frame, and on shoot spawns an AmmoUzi bullet into StageGameX.bullets. The Weapon
 * constructor runs initParms first, so the magazine count of 2 is set before initMagazine loads 30
 * rounds with 60 in reserve. After that, this constructor sets type 8 and calls init for the
 * model, cooldown and attack.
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

public class UziGoldLong extends Weapon {
	ModelInstance instance;

	public UziGoldLong(GameBlockX owner) {
		super(owner);
		type = 8;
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
			n.scale.set(6, 6, 6);
		}
		instance.calculateTransforms();
		instance.userData = ShaderType.COLOR;
		initCd();
		atk = 20;
	}

	public void initCd() {
		cd = 2;
		configCd = cd;
		beforeCd = 1;
	}

	@Override
	public void render(ModelBatch batch, Environment env, float delta) {
		// State 1 is a magazine change. The gun swings back one more degree per rendered frame
		// until it is 15 degrees behind the owner's yaw; Weapon.changeMagazine resets that swing
		// to 0.
		if (state == 1) {
			if (magazineYaw < 15) {
				magazineYaw++;
			}
			int deg = GameObjectX.norDegrees(owner.yaw - magazineYaw);
			FixedMath.setYaw(instance.transform, deg);
		} else {
			FixedMath.setYaw(instance.transform, owner.yaw);
		}
		// The gun sits characterDir/2.2 ahead of the owner horizontally, at the owner's
		// gunpositionY height.
		tmpV.set(owner.position).add(owner.characterDir.x / 2.2f, 0, owner.characterDir.z / 2.2f);
		instance.transform.setTranslation(tmpV.x, owner.gunpositionY, tmpV.z);
		batch.render(instance, env);
	}

	@Override
	public void shoot(int frameId, boolean effected) {
		// The bullet spawns one full characterDir step ahead of the owner's transform position.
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
		uzi.force = 60;
		uzi.speed = 160;
		uzi.dir.set(owner.characterDir);
		StageGameX.bullets.add(uzi);
		if (effected) {
			VGame.game.playSound("audio/fire/gunfire.mp3", uzi.position, owner.isMy);
			ParticleEffekseer hit_eff = EffekUtilX.get().hit_eff;
			tmpV.set(uzi.position).add(owner.characterDir.x / 4, owner.gunpositionY, owner.characterDir.z / 4);
			hit_eff.transform.setTranslation(tmpV);
			hit_eff.play();
		}
	}
}
