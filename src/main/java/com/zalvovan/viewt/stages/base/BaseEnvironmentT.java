/*
 * Holds one shared lighting environment whose directional light also casts shadows. init creates a
 * 4096x4096 shadow map covering 110x110 world units, registers it both as a light and as the
 * shadow map, and prepares a depth-only batch. render fills that map from the static objects
 * around a fixed centre. It must run before the frame is drawn with this environment so the
 * shadows are current.
 */
package com.zalvovan.viewt.stages.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.viewt.models.GameObjectT;

/**
 * 附带阴影缓存
 */
public class BaseEnvironmentT extends Environment {
	public static BaseEnvironmentT inst=new BaseEnvironmentT();

	public static BaseEnvironmentT get(){
		return inst;
	}
	public ModelBatch shadowBatch;

	/**
	 * Point the shadow camera is centred on each pass.
	 */
	public Vector3 center=new Vector3(40, -5, 40);

	private DirectionalShadowLight shadowLight;

	public BaseEnvironmentT(){
		init();
	}
	
	public void init() {

		shadowLight = new DirectionalShadowLight(4096, 4096,110,110, 1, 200);
		// Gray light at 0.6 intensity, shining along (0.5, -0.5, 0.9).
		shadowLight.set(0.6f, 0.6f, 0.6f, 0.5f, -0.5f, 0.9f);
		add(shadowLight);
		shadowMap = shadowLight;
		shadowBatch = new ModelBatch(new DepthShaderProvider());
	}

	public void render(Camera camera, Array<GameObjectT> statics) {
		shadowLight.begin(center, camera.direction);
		shadowBatch.begin(shadowLight.getCamera());

		for (int i = statics.size-1; i >= 0; i--) {
			GameObjectT a=statics.get(i);
			shadowBatch.render(a);
		}

		shadowBatch.end();
		shadowLight.end();
	}

	public void dispose() {
		shadowLight.dispose();
	}
}
