/*
 * Draws a square mini-map near the stage's top-left corner and turns taps on it into camera moves.
 * Camp 1 maps world coordinates directly; any other camp mirrors them against max. Map horizontal
 * follows world z and vertical follows world x. The caller must have begun the ShapeRenderer.
 */
package com.zalvovan.viewz.stages;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.models.GameObjectZ;

public class MiniMapZ {

	public static final float MARGIN_LEFT = 40f;
	public static final float MARGIN_TOP = 20f;
	private float length = 96f;
	public float x = MARGIN_LEFT, y;
	private Vector2 v2 = new Vector2();
	private Stage stage;
	private Camera camera;
	private float h;
	/**
	 * Extent used to mirror coordinates for the second camp.
	 */
	private static final int max = 84;

	public MiniMapZ(Stage stage, Camera camera) {
		this.stage = stage;
		this.camera = camera;
		h = stage.getHeight();
		// Bottom edge of the map; with a 480-high stage, y = 480 - 96 - 20 = 364.
		y = h - length - MARGIN_TOP;
	}

	public boolean touchDown(int x, int y, int camp) {
		if (camera == null)
			return false;
		if (camp == 1)
			return touchDownTeam1(x, y);
		else
			return touchDownTeam2(x, y);
	}

	private boolean touchDownTeam1(int screenX, int screenY) {
		v2.set(screenX, screenY);
		stage.screenToStageCoordinates(v2);
		float x = v2.x;
		float y = v2.y;
		if (x > this.x && x < this.x + length && y > this.y && y < this.y + length) {
			// Stage y grows upward; this equals touch y minus this.y while the stage height is
			// unchanged, giving an offset from 0 to 96.
			y = length - (stage.getHeight() - y) + MARGIN_TOP;
			x = x - MARGIN_LEFT;

			camera.up.set(Vector3.Y);
			// Offsets become world x = y' - 38 and z = x' - 24; a tap at the map centre (48, 48)
			// puts the camera at (10, unchanged, 24).
			camera.position.set(y + -38f, camera.position.y, x + -24f);
			camera.update();
			return true;
		}
		return false;
	}

	private boolean touchDownTeam2(int screenX, int screenY) {
		v2.set(screenX, screenY);
		stage.screenToStageCoordinates(v2);
		float x = v2.x;
		float y = v2.y;
		if (x > this.x && x < this.x + length && y > this.y && y < this.y + length) {
			y = length - (stage.getHeight() - y) + MARGIN_TOP;
			x = x - MARGIN_LEFT;

			// A centre tap (48, 48) gives x = 84 - 48 + 38 = 74 and z = 84 - 48 + 24 = 60; the
			// camera height keeps its value.
			camera.up.set(Vector3.Y);
			// mirrored view for the second team
			camera.position.set(max - y + 38f, camera.position.y, max - x + 24f);
			camera.update();
			return true;
		}
		return false;
	}

	public void render(ShapeRenderer shape, Array<GameObjectZ> grounds, Array<GameBlockZ> bullets, int camp) {
		if (camp == 1)
			renderTeam1(shape, grounds, bullets, camp);
		else
			renderTeam2(shape, grounds, bullets, camp);
	}

	public void renderTeam1(ShapeRenderer shape, Array<GameObjectZ> grounds, Array<GameBlockZ> bullets, int camp) {
		shape.setColor(Color.GRAY);
		GameObjectZ o;
		for (int i = 0; i < grounds.size; i++) {
			o = grounds.get(i);
			shape.rect(x + o.position.z, o.position.x + y, 4, 4);
		}
		GameBlockZ b;
		for (int i = bullets.size - 1; i >= 0; i--) {
			b = bullets.get(i);
			if (b.alive) {
				// Own block is white, same camp green, others red only when inView, and otherwise
				// not drawn.
				if (b.isMy)
					shape.setColor(Color.WHITE);
				else if (b.camp == camp)
					shape.setColor(Color.GREEN);
				else if (b.inView)
					shape.setColor(Color.RED);
				else
					continue;
				// Entries with non-negative heroIndex get a bigger circle and a heading line
				// toward the degX/degY table entry for the normalised yaw plus adjustDegress.
				if (b.heroIndex >= 0) {
					float x = this.x + b.position.z;
					float y = this.y + b.position.x;
					shape.circle(x, y, 3);
					int deg = FixedMath.norDegrees(b.yaw + b.adjustDegress);
					x += FixedMath.degX[deg];
					y += FixedMath.degY[deg];
					shape.line(this.x + b.position.z, b.position.x + this.y, x, y);
				} else
					shape.circle(x + b.position.z, b.position.x + y, 2);
			}
		}
	}

	public void renderTeam2(ShapeRenderer shape, Array<GameObjectZ> grounds, Array<GameBlockZ> bullets, int camp) {
		shape.setColor(Color.GRAY);
		GameObjectZ o;
		for (int i = 0; i < grounds.size; i++) {
			o = grounds.get(i);
			// Mirrored placement: a ground at x=0, z=0 lands near the map's top-right, at
			// (this.x+84, this.y+84).
			shape.rect(x + max - o.position.z, max - o.position.x + y, 4, 4);
		}
		GameBlockZ b;
		for (int i = bullets.size - 1; i >= 0; i--) {
			b = bullets.get(i);
			if (b.alive) {
				if (b.isMy)
					shape.setColor(Color.WHITE);
				else if (b.camp == camp)
					shape.setColor(Color.GREEN);
				else if (b.inView)
					shape.setColor(Color.RED);
				else
					continue;
				if (b.heroIndex >= 0) {
					float x = this.x + max - b.position.z;
					float y = this.y + max - b.position.x;
					shape.circle(x, y, 3);
					int deg = FixedMath.norDegrees(b.yaw + b.adjustDegress);
					// Subtracting the offset flips the heading line to match the mirrored map.
					x -= FixedMath.degX[deg];
					y -= FixedMath.degY[deg];
					shape.line(this.x + max - b.position.z, max - b.position.x + this.y, x, y);
				}else
				shape.circle(x + max - b.position.z, max - b.position.x + y, 2);
			}
		}
	}

}
