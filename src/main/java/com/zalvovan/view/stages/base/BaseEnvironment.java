/*
 * Sets up one shared directional light that both lights and casts shadows, then draws a depth pass
 * of the given objects into its shadow map. render() should run each frame before the main model
 * pass that uses this environment. The static instance is built when the class loads, so its light
 * and depth batch exist from then on.
 */
package com.zalvovan.view.stages.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.view.models.GameObject;

/**
 * 光照与阴影环境
 */
public class BaseEnvironment extends Environment{
	public static BaseEnvironment inst = new BaseEnvironment();
	private DirectionalShadowLight shadowLight;
	public ModelBatch shadowBatch;
	public static BaseEnvironment get(){
		return inst;
	}
	public BaseEnvironment(){
		init();
	}
	/**
	 * Instance field initializers run before the constructor body, so center is already set when
	 * init() runs.
	 */
	public Vector3 center = new Vector3(40, -5, 20);
	
	public void init(){
		shadowLight = new DirectionalShadowLight(1024, 1024, 128f, 128f, 1f, 200f); 
		shadowLight.set(0.6f, 0.6f, 0.6f, 0f, -.5f, .9f);
		this.add(shadowLight);
		// Registering the light as the shadow map lets shaders rendering with this environment
		// read its depth texture.
		shadowMap = shadowLight;
		shadowBatch = new ModelBatch(new DepthShaderProvider());
	}
	
	/**
	 * 阴影渲染
	 */
	public void render(Camera camera, Array<GameObject> gameobjects){
		// The light's camera is placed from the fixed center point rather than from the view
		// camera, so shadows cover the same area wherever the player looks.
		shadowLight.begin(center, camera.direction);
		shadowBatch.begin(shadowLight.getCamera());
		// Each object is drawn only into the depth buffer. The loop order does not change the
		// result.
		for (int i = gameobjects.size - 1; i >= 0; i--) {
			GameObject model = gameobjects.get(i);
			shadowBatch.render(model);
		}
		shadowBatch.end();
		shadowLight.end();
	}
	
	public void dispose(){
		shadowLight.dispose();
	}
}
