/*
 * Builds a weapon pickup from grid indices and a reward code. The code picks the subclass and its
 * model, then the reward gets color shading, its code and its model-finish setup. Last it gets a
 * pooled shadow sized to its radius and placed at its position.
 */
package com.zalvovan.viewy.models.reward;

import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.models.Shadow;

import var3d.net.center.VGame;

public class RewardFatory {

	public static RewardY create(int i, int j, int k, int mid) {
		VGame game = VGame.game;
		RewardY rew = null;
		// Indices shift by two on x and z, so create(3, 0, 5, ...) places the reward at (5, 0, 7).
		i += 2;
		k += 2;
		if (mid == RewardType.uziLong)
			rew = new RewardUziLong(game.getModel(R.model.uziLong), i, j, k);
		else if (mid == RewardType.sniper)
			rew = new RewardSniper(game.getModel(R.model.sniper), i, j, k);
		else if (mid == RewardType.rocketlauncher)
			rew = new RewardRocketLauncher(game.getModel(R.model.rocketlauncher), i, j, k);
		else if (mid == RewardType.grenade)
			rew = new RewardGrenade(game.getModel(R.model.grenade), i, j, k);
		else if (mid == RewardType.flamethrower)
			rew = new RewardFlamethower(game.getModel(R.model.flamethrower), i, j, k);
		else if (mid == RewardType.shotgun)
			rew = new RewardShotgun(game.getModel(R.model.shotgun), i, j, k);

		rew.userData = ShaderType.COLOR;
		rew.mid = mid;
		rew.onModelFinish();
		// The shadow is placed after onModelFinish, so it uses the position as that call leaves
		// it.
		rew.shadow = Shadow.obtain();
		rew.shadow.setScale(rew.shadowRadius);
		rew.shadow.update(rew.position);
		return rew;
	}
}
