/*
 * Loads one cubemap sky on first get() and keeps it in a static field for reuse.
 */
package com.zalvovan.view.stages.base;

import com.badlogic.gdx.Gdx;

/**
 * 天空盒
 */
public class Skybox {
	private static EnvironmentCubemap envCubemap;

	public static EnvironmentCubemap get(){
		if(envCubemap == null){
			init();
		}
		return envCubemap;
	}
	
	public static void init(){
		// All six faces use the same image.
		envCubemap = new EnvironmentCubemap(
				Gdx.files.internal("models/natural/skybox/sky3.jpg"),
				Gdx.files.internal("models/natural/skybox/sky3.jpg"),
				Gdx.files.internal("models/natural/skybox/sky3.jpg"),
				Gdx.files.internal("models/natural/skybox/sky3.jpg"),
				Gdx.files.internal("models/natural/skybox/sky3.jpg"),
				Gdx.files.internal("models/natural/skybox/sky3.jpg"));
	}
	
	/**
	 * Call only after get() or init(), because the field is set only there.
	 */
	public static void dispose() {
		envCubemap.dispose();
	}
}
