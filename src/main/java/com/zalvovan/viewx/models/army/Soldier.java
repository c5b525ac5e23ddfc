/*
 * A soldier unit built on GameBlockX: init sets fixed stats, speed and a Gun, render picks the
 * animation each frame from angle and status, and the weapon is drawn only while alive.
 * onModelPack renames the model's top-level nodes to the ids in parentNodeIds, which the
 * constructor passes to the superclass.
 */
package com.zalvovan.viewx.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.weapon.Gun;

public class Soldier extends GameBlockX{

	public static final String[] parentNodeIds = new String[] {"sd_Armature","sd_Cube"};
	
	public Soldier(Model model, float x, float y, float z) {
		super(model, x, y, z, true, parentNodeIds);
		this.scale(0.9f);
		init();
	}

	public static void onModelPack(Model model) {
		// Passing false to getNode searches only top-level nodes.
		model.getNode("Armature",false).id = "sd_Armature";
		model.getNode("Cube",false).id = "sd_Cube";
	}
	
	protected void init() {
		hp = 100;
		maxhp = 100;
		scanRound = 4;
		attackRound = 4;
		
		this.animationController.allowSameAnimation = true;
		onIdle();
		this.orgSpeed = -12;
		this.speed = -12;
		this.adjustDegress = -60;
		initWeapon();
	}
	public void initWeapon() {
		weapon = new Gun(this);
	}
	
	@Override
	public void onModelFinish() {
		this.setYaw(60);
	}
	@Override
	public void render(ModelBatch render, Environment env, float dt) {
		super.render(render, env, dt);
		// Angles 0 to 120 start the action animation looping (count -1), skipped while status is 2
		// or 4 or an action runs; angle 121 falls back to idle unless status is 1 or 4.
		if(angle >= 0 && angle <= 120) {
			if(status != 2 && status != 4 && !animationController.inAction) {
				animationController.animate("Armature|ArmatureAction", -1, 0.8f, null, 0.2f);
				status = 2;
			}
		}else if(angle == 121) {
			if(status != 1 && status != 4) {
				onIdle();
			}
		}
	}
	@Override
	public void renderOther(ModelBatch render, Environment env, float dt) {
		if(alive) {
			weapon.render(render, env, dt);
		}
	}
	@Override
	public void onIdle() {
		if(effected) {
			// The animation plays once and only when effected, but status becomes 1 either way.
			animationController.animate("Armature|ArmatureAction", 1, 1f, null, 0.2f);
		}
		status = 1;
	}
}
