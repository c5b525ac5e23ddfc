/*
 * Base for pickable rewards: once picked, a reward stops drawing, optionally plays a positional
 * sound, and is marked dead, made invisible and disposed.
 */
package com.zalvovan.view.models.reward;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.view.models.GameBlock;
import com.zalvovan.view.models.GameObject;

import var3d.net.center.VGame;

public class Reward extends GameBlock {

	public Reward(Model model, String rid, float x, float y, float z) {
		super(model, rid, x, y, z);
	}

	public Reward(Model model, float x, float y, float z, boolean effected, String... parentNodeIds) {
		super(model, x, y, z, effected, parentNodeIds);
	}

	public Reward(Model model, float x, float y, float z) {
		super(model, x, y, z);
	}

	@Override
	public void fixedUpdate(int tick, byte offx, byte offy, boolean draw) {

	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float deltaTime) {
		// After onPicked clears alive, nothing is drawn, so a disposed reward never reaches the
		// batch.
		if (!alive) {
			return;
		}
		super.render(modelBatch, environment, deltaTime);
	}

	@Override
	public void onPicked(GameObject go) {
		super.onPicked(go);
		if (effected) {
			// Runs before dispose, while this reward's position is still in use for the sound.
			VGame.game.playSound("audio/0.ogg", position);
		}
		alive = false;
		visible = false;
		dispose();
	}
}
