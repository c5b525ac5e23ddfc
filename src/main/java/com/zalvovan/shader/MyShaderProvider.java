/*
 * Hands the config to DefaultShaderProvider, which compiles a new DefaultShader with it whenever
 * no cached shader can render a renderable.
 */
package com.zalvovan.shader;

import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;

/**
 * Builds every shader from the one config the stages read from the shader files.
 */
public class MyShaderProvider extends DefaultShaderProvider {
	public MyShaderProvider(DefaultShader.Config config) {
		super(config);
	}
}
