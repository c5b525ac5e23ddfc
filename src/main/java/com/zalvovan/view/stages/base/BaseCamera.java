/*
 * Keeps one shared perspective camera for the large map, built on first get() and put back to its
 * starting view by reset(), which does nothing if no camera exists yet.
 */
package com.zalvovan.view.stages.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;

public class BaseCamera {
	private static PerspectiveCamera camera;

	public static PerspectiveCamera get(){
		if(camera == null){
			init();
		}
		return camera;
	}
	
	public static void init(){
		// A 17-degree field of view, with the viewport sized to the current screen, so a later
		// screen resize needs init() again.
		camera = new PerspectiveCamera(17, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.position.set(-10,40,0);
		camera.direction.set(0.6f,-0.6f,0.4f);
		camera.near = 1f;
		camera.far = 128f;
		camera.update();
	}
	//还原大地图摄像机位置
	public static void reset() {
		if(camera == null){
			return;
		}
		//重置
		camera.fieldOfView = 17;
		camera.position.set(-10,40,0);
		camera.direction.set(0.6f,-0.6f,0.4f);
		camera.far = 128f;
		camera.update();
	}

}
