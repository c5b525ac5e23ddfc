/*
 * Draws a cooldown bar beside its actor that fills as server time nears expireTime over a span of
 * coolTime. draw ends the scene batch, draws an outline and a colored fill with its own
 * ShapeRenderer, then restarts the batch. setStage disposes the renderer when the actor leaves its
 * stage, and draw creates a new one if needed. isFinish uses the same expiry test as draw.
 */
package com.zalvovan.view.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalvovan.view.utils.TimeUtil;

public class Progressbar extends Actor {

	private long expireTime;
	private long coolTime;
	private ShapeRenderer renderer;

	public Progressbar(long expireTime, long coolTime) {
		super();
		this.expireTime = expireTime;
		this.coolTime = coolTime;
		renderer = new ShapeRenderer();

	}

	public void draw(Batch batch, float parentAlpha) {
		long time = TimeUtil.getServerTime();
		// s1 is the time left and s2 the time passed. Example: coolTime 10000 with 8000 left gives
		// s2 2000 and percent 0.2, which draws yellow.
		long s1 = expireTime - time;
		if (s1 <= 0)
			return;
		long s2 = (coolTime - s1);
		float percent = s2 / (float) coolTime;

		if (renderer == null)
			renderer = new ShapeRenderer();
		// The batch is ended so ShapeRenderer can draw, and begun again at the end so the caller's
		// batch is still active.
		batch.end();
		renderer.setProjectionMatrix(batch.getProjectionMatrix());
		renderer.setTransformMatrix(batch.getTransformMatrix());
		renderer.setColor(Color.RED);
		renderer.begin(ShapeType.Line);
		// The outline starts 10 px right of the actor and is a quarter of the screen width, using
		// integer division.
		renderer.rect(getX() + getWidth() + 10, getY() + 2, (Gdx.graphics.getWidth() / 4), 40);
		renderer.end();

		if (percent < 0.2) {
			renderer.setColor(Color.RED);
		} else if (percent < 0.5) {
			renderer.setColor(Color.YELLOW);
		} else {
			renderer.setColor(Color.GREEN);
		}
		renderer.begin(ShapeType.Filled);

		// The fill sits 2 px right of the outline and 4 px above its bottom edge, with its width
		// scaled by percent.
		renderer.rect(getX() + 2 + getWidth() + 10, getY() + 6, percent * Gdx.graphics.getWidth() / 4f - 6, 34);
		renderer.end();
		batch.begin();
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// The renderer is disposed only when the actor is taken off a stage, not when it moves to
		// another stage.
		if (stage == null && renderer != null) {
			renderer.dispose();
			renderer = null;
		}
	}

	public boolean isFinish() {
		long time = TimeUtil.getServerTime();
		long s1 = expireTime - time;
		return s1 <= 0;
	}
}
