/*
 * Rocket launcher pickup scaled by 5 whose yaw advances on each render.
 */
package com.zalvovan.viewy.models.reward;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;

public class RewardRocketLauncher extends RewardY {

	public RewardRocketLauncher(Model model, float x, float y, float z) {
		super(model, x, y, z);
		init();
	}

	private void init() {
		scale(5);
		type = RewardType.rocketlauncher;
	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float dt) {
		super.render(modelBatch, environment, dt);
		// Increments yaw once per render call; a value of 121 resets to 0, keeping yaw within 0 to
		// 120.
		yaw++;
		if(yaw>120){
			yaw=0;
		}
		setYaw(yaw);
	}
}
