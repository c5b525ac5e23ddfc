/*
 * A game unit built from the shared model that sets its stats and one skill, and keeps a separate
 * gun instance that is drawn with it every frame. In render, the angle field and the status codes
 * pick between a looping walk animation and idle. The gun is then placed in front of the body
 * along characterDir, using the body's yaw. When a skill fires, shoot creates an AmmoUzi, copies
 * the unit's camp, team and direction into it, and adds it to StageGame.baseTeam. Sound, particles
 * and animations run only when effected is true, and without it a dead unit is simply hidden.
 */
package com.zalvovan.view.models.army;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.zalvovan.view.effekseer.EffekUtil;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.models.army.skill.Skill;
import com.zalvovan.view.models.bullet.AmmoUzi;
import com.zalvovan.view.stages.StageGame;

import java.util.Iterator;

import var3d.net.center.VGame;

public class GreenHat extends GameBlock {
	/**
	 * These node ids go to the GameBlock constructor as the parts of the model that form this
	 * unit.
	 */
	public static final String[] parentNodeIds = { "greenhat", "Ch49_body1", "Ch49_body2" };

	private ModelInstance gun;

	public GreenHat(Model model, float x, float y, float z) {
		super(model, x, y, z, true, parentNodeIds);
		init();
	}

	public void onModelFinish() {
		// Only the height changes, to -0.4; x and z keep their current values.
		this.setPosition(this.position.x, -0.4f, this.position.z);
	}

	public void init() {
		atk = 10;
		attackRound = 3;
		scanRound = 3;
		// The unit starts at full health, with hp and maxhp both 20.
		hp = maxhp = 20;
		animationController.allowSameAnimation = true;
		this.onIdle();
		initSkill();
		initWeapon();
	}

	public void initWeapon() {
		final Model model = VGame.game.getModel();
		// The gun comes from the game's shared model using two mesh node ids. Its nodes are scaled
		// by 8 on each axis, and calculateTransforms is then called so the scale shows up in the
		// node transforms.
		gun = new ModelInstance(model, "machinegun_Mesh1", "machinegun_Mesh2");
		Iterator<Node> it = gun.nodes.iterator();
		while (it.hasNext()) {
			Node next = it.next();
			next.scale.set(8, 8, 8);
		}
		gun.calculateTransforms();
	}

	private void initSkill() {
		Skill skill = Skill.obtain();
		skill.id = -100;
		skill.cd = 10;
		skill.beforeCd = 5;
		skills.add(skill);
	}

	public void render(ModelBatch modelBatch, Environment environment, float alpha) {
		super.render(modelBatch, environment, alpha);

		// An angle from 0 to 120 starts the walk loop (loop count -1) and sets status 2. This
		// happens only if status is not already 2 or 4 and no action is playing. An angle of
		// exactly 121 switches to idle unless status is 1 or 4. Any other angle leaves the
		// animation as it is.
		if (angle >= 0 && angle <= 120) {
			if (status != 2 && status != 4 && !animationController.inAction) {
				animationController.animate("greenhat|walk", -1, 1.0f, null, .2f);
				status = 2;
			}
		} else if (angle == 121 && status != 1 && status != 4) {
			onIdle();
		}

		if (alive) {
			// keep the gun in front of the body, facing the same way
			FixedMath.setYaw(gun.transform, yaw);
			// The gun sits at the body's position plus characterDir divided by 2.4, at a fixed
			// height of 0.9; for example, a direction of (1,0,0) moves it about 0.42 along x.
			tmpV.set(position).add(characterDir.x / 2.4f, 0, characterDir.z / 2.4f);
			gun.transform.setTranslation(tmpV.x, 0.9f, tmpV.z);
			modelBatch.render(gun, environment);
		}
	}

	public void onIdle() {
		if (effected)
			animationController.animate("greenhat|idle", 1, 1.0f, null, .2f);
		status = 1;
	}

	public void skillStart(Skill skill, boolean action) {
		if (action) {
			animationController.animate("greenhat|attack", 1, 1.0f, null, .2f);
		}
	}

	public void skillFire(int attackCount, Skill skill, boolean action) {
		shoot();
	}

	public void shoot() {
		// The muzzle point is the unit's translation offset by characterDir horizontally and 0.2
		// vertically. setPositionAndYaw then sets the bullet's height to 0.9 anyway.
		transform.getTranslation(tmpV);
		FixedMath.add(tmpV, characterDir.x, 0.2f, characterDir.z);
		AmmoUzi ammo = AmmoUzi.obtain();
		ammo.owner = this;
		ammo.setPositionAndYaw(tmpV.x, 0.9f, tmpV.z, yaw);
		ammo.camp = camp;
		// Damage grows by 4 for each tech level; for example, base atk 10 at level 2 gives 18.
		// team is used here without a null check.
		ammo.atk = atk + team.tech.greenhatLevel * 4;
		ammo.effected = effected;
		ammo.aliveTime = 12;
		ammo.team = this.team;
		ammo.isMy = this.isMy;
		ammo.scanRound = this.scanRound;
		ammo.dir.set(characterDir);
		StageGame.baseTeam.add(ammo);
		if (effected) {
			VGame.game.playSound("audio/fire/machinegun.mp3", ammo.position, isMy);
			ParticleEffekseer eff = EffekUtil.get().hit_eff;
			// The hit effect is placed a quarter of characterDir ahead of the bullet and 0.9 above
			// it.
			tmpV.set(ammo.position).add(characterDir.x / 4.0f, 0.9f, characterDir.z / 4.0f);
			eff.transform.setTranslation(tmpV);
			eff.play();
		}
	}

	public void onDead(GameObject gameObject) {
		if (effected) {
			animationController.animate("greenhat|die", 1, 1.0f, null, .2f);
			VGame.game.playSound("audio/death.mp3", position, isMy);
		} else {
			// With effects off, no death animation plays, so the unit is hidden at once.
			visible = false;
		}
		// Only the local player's units update the stage table (with mid and false). A dead unit
		// that was being controlled also resets StageGame.viewState to 0.
		if (isMy) {
			if (team != null && team.stageGame != null)
				team.stageGame.refreshTable(mid, false);
			if (isControl)
				StageGame.viewState = 0;
		}
	}

}
