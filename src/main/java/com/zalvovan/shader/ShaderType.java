/*
 * Enum of three draw kinds; each constant is a single instance, so a tag can be tested with ==.
 */
package com.zalvovan.shader;

/**
 * Tags a ModelInstance's userData with the kind of object it draws: units, colour-only models
 * (weapons, rewards) and the shadow quad.
 */
public enum ShaderType {
	UNIT, COLOR, SHADOW;
}
