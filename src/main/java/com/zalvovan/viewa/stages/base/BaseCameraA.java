/*
 * Holds one shared perspective camera for the 3D scene. get() creates it lazily, or init() can
 * create it directly; reset() puts it back to its starting view and does nothing until the camera
 * exists.
 */
package com.zalvovan.viewa.stages.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;

/**
 * 游戏中主要的Camera
 */
public class BaseCameraA {

	private static PerspectiveCamera camera;
	public static PerspectiveCamera get() {
		if (camera == null) {
			init();
		}
		return camera;
	}

	public  static  void init(){
		camera = new PerspectiveCamera(17, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		camera.position.set(-10, 40, 0);
		camera.direction.set(.6f, -.6f, .4f);
		camera.near = 2f;
		camera.far = 80;
		camera.update();
	}

	public static void reset(){
		if (camera==null)
			return;
		camera.fieldOfView=17;
		camera.position.set(-10, 40, 0);
		camera.direction.set(.6f, -.6f, .4f);
		camera.far=128;
		camera.update();
	}



}
