/*
 * Through DefaultShader, the renderable given to the constructor decides which attributes and
 * lights the compiled program supports.
 */
package com.zalvovan.shader;

import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;

/**
 * A DefaultShader; the code only declares a field of this type.
 */
public class UnitShader extends DefaultShader {
	public UnitShader(Renderable renderable, Config config) {
		super(renderable, config);
	}
}
