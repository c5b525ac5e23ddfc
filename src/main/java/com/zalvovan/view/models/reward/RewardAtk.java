/*
 * A pickup model, scaled to 0.3, that spins in place and raises its picker's team attack. render
 * turns it one degree each frame and wraps past 360. onPicked adds ADD_ATK to the picking object's
 * team buff after the base pickup handling.
 */
package com.zalvovan.view.models.reward;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.models.GameObject;

public class RewardAtk extends Reward {

	public static final int ADD_ATK = 2;

	public static final String[] parentNodeIds = { "Sword" };

	public RewardAtk(Model model, float x, float y, float z) {
		super(model, x, y, z, false, parentNodeIds);
		this.scale(0.3f);
	}

	public void render(final ModelBatch batch, final Environment env, final float deltaTime) {

		super.render(batch, env, deltaTime);
		// The turn is one degree per frame, not scaled by deltaTime, so the spin speed follows the
		// frame rate.
		yaw++;

		if (yaw > 360) {
			yaw = 0;
		}
		this.setYaw(yaw);

	}

	@Override
	public void onPicked(GameObject go) {
		super.onPicked(go);
		// An object with no team gets only the base pickup behavior.
		if (go.team != null) {
			go.team.armyBuff.atk += ADD_ATK;
		}

	}

}
