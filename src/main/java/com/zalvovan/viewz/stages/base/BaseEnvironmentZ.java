/*
 * Supplies one eagerly created lighting environment, shared through inst and get(), with a single
 * shadow-casting directional light. render() draws the given objects into that light's depth map.
 * That map must be filled before the normal pass, whose shaders read it through this environment's
 * shadowMap.
 */
package com.zalvovan.viewz.stages.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.viewz.models.GameObjectZ;

public class BaseEnvironmentZ extends Environment {
	public static BaseEnvironmentZ inst = new BaseEnvironmentZ();

	public ModelBatch shadowBatch;
	private DirectionalShadowLight shadowLight;
	public Vector3 center = new Vector3(40, -5, 40);

	public static BaseEnvironmentZ get() {
		return inst;
	}

	public BaseEnvironmentZ() {
		init();
	}

	public void init() {
		// Shadow map is 4096x4096 texels covering a 110x110 world-unit area, with depth from 1 to
		// 200 along the light.
		shadowLight = new DirectionalShadowLight(1024 * 4, 1024 * 4, 110, 110,
				1, 200);
		shadowLight.set(0.6f, 0.6f, 0.6f, 0.5f, -0.5f, 0.9f);
		add(shadowLight);
		// Pointing shadowMap at the light lets shaders that use this environment sample the depth
		// texture filled in render().
		shadowMap = shadowLight;
		shadowBatch = new ModelBatch(new DepthShaderProvider());
	}

	public void render(Camera camera, Array<GameObjectZ> renderables) {
		// The shadow camera is placed around the fixed center point, so objects well outside the
		// 110x110 area around it get no shadow.
		shadowLight.begin(center, camera.direction);
		shadowBatch.begin(shadowLight.getCamera());

		int size = renderables.size;
		GameObjectZ obj;
		// Walks the array from last to first; every object is drawn only with the depth shader, so
		// nothing here reaches the screen.
		for (int i = size - 1; i >= 0; i--) {
			obj = renderables.get(i);
			shadowBatch.render(obj);
		}

		shadowBatch.end();
		shadowLight.end();
	}

	public void dispose() {
		shadowLight.dispose();
	}
}
