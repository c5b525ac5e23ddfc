/*
 * Gold pickup: picking it adds ADD_GOLD to the picker's team and, when that is the local player's
 * team, refreshes the game stage's resource display.
 */
package com.zalvovan.view.models.reward;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.stages.Team;

import var3d.net.center.VGame;

public class RewardGold extends Reward {
	public static final int ADD_GOLD = 40;

	public RewardGold(Model model, String rid, float x, float y, float z) {
		super(model, rid, x, y, z);
		// The toast reads as the gold block name followed by " + 40".
		toast = BlockType.Reward_GOLD.getName() + " + " + ADD_GOLD;
		FixedMath.setPitch(transform, 30);
	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		super.render(modelBatch, environment, deltaTime);
	}

	@Override
	public void onPicked(GameObject go) {
		super.onPicked(go);
		// A picker with no team gains nothing, though the base class has already removed the
		// reward.
		if (go.team != null) {
			Team t = go.team;
			t.gold += ADD_GOLD;
			// Other teams skip the refresh; only this player's resources are redrawn.
			if (t.isMy) {
				VGame.game.getStage(StageGame.class).refreshResouce();
			}
		}
	}
}
