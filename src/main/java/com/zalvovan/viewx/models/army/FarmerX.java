/*
 * Sets up a slow 100-hp soldier unit with a gold Uzi, scaled to 0.4. onModelPack renames the
 * model's top-level Armature node to soldier_Armature, which is the second of the parent node ids
 * given to the constructor. Walking and idle both use the Run animation: walking loops it, while
 * idle plays it once.
 */
package com.zalvovan.viewx.models.army;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.weapon.UziGoldLong;

//农民
public class FarmerX extends GameBlockX {
	public static final String[] parentNodeIds = {"soldier_model", "soldier_Armature"};

	public FarmerX(Model m, float x, float y, float z) {
		super(m, x, y, z,true,parentNodeIds);
		scale(0.4f);
		init();
	}

	public static void onModelPack(Model m) {
		// getNode with recursive false looks only at top-level nodes, so the model must have an
		// Armature node at that level for the rename to find it.
		Node node=m.getNode("Armature", false);
		node.id="soldier_Armature";
	}

	protected void init() {
		speed = 6;
		hp = 100;
		maxhp = 100;
		scanRound = 4;
		attackRound = 4;
		animationController.allowSameAnimation=true;
		onIdle();
		initWeapon();
	}

	public void initWeapon() {
		// The gun is set only as the active weapon and is not added to weapons, so getWeapon
		// lookups on weapons will not find it.
		weapon = new UziGoldLong(this);
	}
	
	public void onModelFinish() {
		setPosition(position.x, -0.3f, position.z);
	}

	/**
	 * Loops Run at 0.8 speed when angle is in 0..120, and goes idle when angle is 121. Status 4
	 * and running actions are left alone.
	 */
	public void render(ModelBatch batch, Environment environment, float deltaTime) {
		super.render(batch, environment, deltaTime);
		if(angle>=0&&angle<=120) {
			if ((status != 2) && (status != 4) && !animationController.inAction) {
				animationController.animate((String) "Run", -1, 0.8f, null, 0.2f);
				status = 2;
			}
		}else if(angle==121) {
			if ((status != 1) && (status != 4)) {
				onIdle();
			}
		}
	}

	public void renderOther(ModelBatch batch, Environment environment, float deltaTime) {
		if(alive) {
			weapon.render(batch, environment, deltaTime);
		}
	}

	public void onIdle() {
		if(effected) {
			// Idle reuses Run with a loop count of 1, so it plays once and stops. status is still
			// set to 1 when effects are off.
			animationController.animate((String) "Run", 1, 0.8f, null, 0.2f);
		}
		status = 1;
	}
}
