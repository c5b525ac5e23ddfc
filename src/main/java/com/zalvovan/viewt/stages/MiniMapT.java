/*
 * Draws a 96-pixel square minimap near the stage's top-left corner and turns taps on it into
 * camera moves. The map plots world z horizontally and world x vertically at one stage pixel per
 * unit, measured from corner (x, y). touchDown converts a screen tap to stage coordinates and, if
 * the tap is inside the square, recentres the camera. render draws static objects in gray, then
 * live units coloured by side.
 */
package com.zalvovan.viewt.stages;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.GameObjectT;

public class MiniMapT {
	/**
	 * 地图左边界像素级
	 */
	public static final float MARGIN_LEFT = 40;
	/**
	 * 地图上边界像素级
	 */
	public static final float MARGIN_TOP = 20;

	/**
	 * Side of the square map in stage pixels, also used to place the square below the top margin.
	 */
	private float length = 96;

	public float x = MARGIN_LEFT;
	public float y;
	private float h;

	private Vector2 v2 = new Vector2();
	private Camera camera;
	private Stage stage;

	public MiniMapT(Stage stage, Camera camera) {
		this.stage = stage;
		this.camera = camera;

		h = stage.getHeight();
		// Stage y grows upward, so the bottom edge sits length plus margin below the top. With a
		// height of 480 that is 480 - 96 - 20 = 364.
		y = h - length - MARGIN_TOP;
	}

	public boolean touchDown(int screenX, int screenY) {
		if (camera == null) {
			return false;
		}

		return touchDownTeam1(screenX, screenY);
	}

	private boolean touchDownTeam1(int screenX, int screenY) {
		v2.set(screenX, screenY);
		stage.screenToStageCoordinates(v2);

		float tx = v2.x;
		float ty = v2.y;

		if (tx > x && tx < x + length && ty > y && ty < y + length) {
			// Converts the tap to an offset from the map's bottom edge, equal to ty - y. With
			// height 480, a tap at 400 gives 96 - 80 + 20 = 36.
			ty = length - (stage.getHeight() - ty) + MARGIN_TOP;
			camera.up.set(Vector3.Y);
			// 将小地图上的点换算为世界坐标并移动相机
			camera.position.set(ty - 38
					, camera.position.y
					, tx - MARGIN_LEFT - 24);
			camera.update();
			return true;
		}

		return false;
	}

	/**
	 * 绘制小地图
	 *
	 * @param sr
	 * @param arr
	 * @param blocks
	 * @param camp
	 */
	public void render(ShapeRenderer sr
			, Array<GameObjectT> arr
			, Array<GameBlockT> blocks
			, int camp) {

		renderTeam1(sr, arr, blocks, camp);
	}

	public void renderTeam1(ShapeRenderer sr
			, Array<GameObjectT> statics
			, Array<GameBlockT> arr
			, int camp) {

		sr.setColor(Color.GRAY);

		for (int i = 0, len = statics.size; i < len; i++) {
			GameObjectT obj = statics.get(i);
			// Each static object becomes a 4x4 square at its world z, x offset from the map
			// corner.
			sr.rect(x + obj.position.z, obj.position.x + y, 4, 4);
		}

		float cx, cy;
		int deg;
		for (int i = arr.size - 1; i >= 0; i--) {
			GameBlockT a = arr.get(i);
			if (!a.alive) continue;

			if (a.isMy) {
				sr.setColor(Color.WHITE);
			} else if (a.camp == camp) {
				sr.setColor(Color.GREEN);
			} else {
				// Enemies are drawn only while inView. The own unit is white, allies green,
				// visible enemies red.
				if (!a.inView) continue;
				sr.setColor(Color.RED);
			}

			if (a.heroIndex >= 0) {
				cx = x + a.position.z;
				cy = y + a.position.x;
				sr.circle(cx, cy, 3);
				// Heroes also get a heading line. yaw plus adjustDegress is normalised to a table
				// index, and degX/degY give the line's end offset.
				deg = FixedMath.norDegrees(a.yaw + a.adjustDegress);
				cx += FixedMath.degX[deg];
				cy += FixedMath.degY[deg];
				sr.line(x + a.position.z, a.position.x + y, cx, cy);
			} else {
				sr.circle(x + a.position.z, a.position.x + y, 2);
			}
		}

	}

}
