/*
 * Holds one shared perspective camera, created by init() or lazily by get(), with a 17-degree
 * field of view sized to the current screen. The two reset methods give it preset poses: mirrored
 * positions looking down in opposite horizontal directions. Neither does anything until the camera
 * exists.
 */
package com.zalvovan.viewz.stages.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;

public class BaseCameraZ {

	private static PerspectiveCamera camera;

	public static PerspectiveCamera get() {
		if (camera == null)
			init();
		return camera;
	}

	public static void init() {
		// Calling init() again replaces the camera, so references taken earlier from get() no
		// longer follow later resets.
		camera = new PerspectiveCamera(17, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		camera.near = 1f;
		camera.far = 128f;
		camera.update();
	}

	public static void resetInCamp1() {
		if (camera == null)
			return;
		camera.position.set(-10, 40, 0);
		camera.direction.set(0.6f, -0.6f, 0.4f);

		camera.update();
	}

	public static void resetInCamp2() {
		if (camera == null)
			return;
		camera.position.set(112, 40, 96);
		camera.direction.set(-0.6f, -0.6f, -0.4f);

		camera.update();
	}
}
