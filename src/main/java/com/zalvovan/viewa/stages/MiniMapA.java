/*
 * Draws a square minimap in stage coordinates and moves the 3D camera when it is tapped. World z
 * maps to minimap x and world x to minimap y, both measured from the map corner.
 */
package com.zalvovan.viewa.stages;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.viewa.models.GameBlockA;
import com.zalvovan.viewa.models.GameObjectA;

public class MiniMapA {
	private Stage stage;
	private float length = 84;

	public float x = 40;
	public float y;

	private Camera camera;
	private Vector2 v2 = new Vector2();

	public MiniMapA(Stage stage, Camera cam) {
		this.stage = stage;
		camera = cam;
		h = stage.getHeight();
		// Fixed at construction: a 480-high stage puts the map at y = 480 - 84 - 20 = 376.
		y = h - length - MARGIN_TOP;
	}

	private float h;

	public boolean touchDown(int screenX, int screenY) {
		if (camera == null) {
			return false;
		}
		v2.set(screenX, screenY);
		stage.screenToStageCoordinates(v2);
		float x = v2.x;
		float y = v2.y;
		if (x > this.x && x < this.x + length) {
			if (y > this.y && y < this.y + length) {
				// With an unchanged stage height this equals y - this.y; a tap at local (20, 24)
				// sends the camera to x = 24 - 38 = -14, z = 20 - 24 = -4, keeping its height.
				y = stage.getHeight() - y;
				y = length - y + MARGIN_TOP;
				float offx = -23 - 15;
				float offy = x - MARGIN_LEFT;
				camera.up.set(Vector3.Y);
				camera.position.set(y + offx, camera.position.y, offy + -24);
				camera.update();
				return true;
			}
		}

		return false;
	}

	public static final float MARGIN_LEFT = 40;
	public static final float MARGIN_TOP = 20;

	public void render(ShapeRenderer sr, Array<GameObjectA> items, TeamA[] tms) {
		sr.setColor(Color.GRAY);
		TeamA tm;

		for (GameObjectA item : items) {
			sr.rect(x + item.position.z, item.position.x + y, 4, 4);
		}


		for (int j = tms.length - 1; j >= 0; j--) {
			tm = tms[j];
			if (tm != null) {
				for (int i = tm.units.size - 1; i >= 0; i--) {
					GameBlockA b = tm.units.get(i);
					// Only live units flagged inView appear; units of other camps draw red.
					if (b.alive && b.inView) {
						if (tm.camp == StageGameA.myCamp) {
							sr.setColor(tm.color);
						} else {
							sr.setColor(Color.RED);
						}
						sr.rect(x + b.position.z, b.position.x + y, 2, 2);
					}
				}
			}
		}

		// Ends the caller's batch and starts a Line batch that the caller must end.
		sr.end();
		sr.begin(ShapeRenderer.ShapeType.Line);
		sr.setColor(Color.WHITE);
		sr.rect(x + camera.position.z + 8f, camera.position.x + y + 32,
				40, 24);

	}

}
