/*
 * Shield pickup at 0.4 scale that spins by changing its yaw on every render; picking it runs only
 * the base reward behaviour.
 */
package com.zalvovan.view.models.reward;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.stages.Team;

public class RewardHp extends Reward {

	public static final int ADD_HP = 10;

	public final static String[] parentNodeIds = { "shield" };

	public RewardHp(Model model, float x, float y, float z) {
		super(model, x, y, z, false, parentNodeIds);
		scale(.4f);
	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		super.render(modelBatch, environment, deltaTime);
		// Yaw rises by one per rendered frame and is reset to 0 once it passes 120, so it cycles
		// through 0 to 120.
		yaw++;
		if (yaw > 120) {
			yaw = 0;
		}
		setYaw(yaw);
	}

	@Override
	public void onPicked(GameObject go) {
		super.onPicked(go);
		Team t = go.team;

	}
}
