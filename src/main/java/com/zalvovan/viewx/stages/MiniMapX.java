/*
 * Draws a minimap with a ShapeRenderer in the stage's top-left corner, mapping world z to screen x
 * and world x to screen y at one unit per pixel. Items are drawn as gray 4x4 squares; living
 * players not in a car are dots colored by their relation to the given camp.
 */
package com.zalvovan.viewx.stages;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.GameObjectX;

public class MiniMapX {
	private float length = 68;
	public float x = 40;
	private float h;
	public float y;
	public static final float MARGIN_LEFT = 40;
	public static final float MARGIN_TOP = 20;

	public MiniMapX(Stage stage, Camera camera) {
		h = stage.getHeight();
		// With a 720-high stage, the map's origin sits at y = 720 - 68 - 20 = 632.
		y = h - length - MARGIN_TOP;
	}

	public void render(ShapeRenderer shapeRenderer, Array<GameObjectX> items, Array<GameBlockX> players, int camp) {
		shapeRenderer.setColor(Color.GRAY);
		for (int i = 0; i < items.size; i++) {
			GameObjectX item = items.get(i);
			shapeRenderer.rect(x + (item.position.z), item.position.x + y, 4, 4);
		}
		for (int i = players.size - 1; i >= 0; i--) {
			GameBlockX npc = players.get(i);
			if (npc.alive && npc.car == null) {
				if (npc.isMy) {
					shapeRenderer.setColor(Color.WHITE);
				} else if (npc.camp == camp) {
					shapeRenderer.setColor(Color.GREEN);
				} else if (!npc.inView) {
					continue;
				} else
					shapeRenderer.setColor(Color.RED);
				// Heroes and drivers get a larger dot plus a heading line whose end offset comes
				// from FixedMath.degX and degY at the normalized yaw plus adjustDegress.
				if (npc.heroIndex >= 0 || npc.driver != null) {
					float x0 = x + (npc.position.z);
					float y0 = y + npc.position.x;
					shapeRenderer.circle(x0, y0, 3);
					int deg = FixedMath.norDegrees(npc.yaw + npc.adjustDegress);
					float x1 = x0 + FixedMath.degX[deg];
					float y1 = y0 + FixedMath.degY[deg];
					shapeRenderer.line(x + (npc.position.z), npc.position.x + y, x1, y1);
				} else {
					shapeRenderer.circle(x + (npc.position.z), npc.position.x + y, 2);
				}
			}
		}
	}

	public static void main(String[] args) {
		// Prints cosine and sine times 8 at 3-degree steps from 0 to 360, formatted as float
		// literals.
		for (int i = 0; i < 121; i++) {
			System.out.print(String.format("%.2f", MathUtils.cosDeg(i * 3) * 8) + "F, ");
		}
		System.out.println("=================");
		for (int i = 0; i < 121; i++) {
			System.out.print(String.format("%.2f", MathUtils.sinDeg(i * 3) * 8) + "F,");
		}
	}
}
