/*
 * Pooled ground shadow built from the "shadow" node of a shared base model and tagged for the
 * shadow shader. GameObject.render moves it under the object's x and z and then draws it.
 */
package com.zalvovan.view.models;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.shader.ShaderType;

public class Shadow implements Pool.Poolable {
	public static final ShadowPool pool = new ShadowPool();
	
	public float y =-0.4f;
	public ModelInstance modelInstance = new ModelInstance(BaseModel.get(), "shadow");
	
	public int scale;
	public Shadow() {
		modelInstance.userData = ShaderType.SHADOW;
	}

	/**
	 * Writes the X and Z scale onto the diagonal and fixes the Y scale at 2; the int scale field
	 * is left untouched.
	 */
	public void setScale(float scale) {
		modelInstance.transform.val[0] = scale;
		modelInstance.transform.val[5] = 2;
		modelInstance.transform.val[10] = scale;
	}
	
	public void update(Vector3 v3) {
		// Uses the shadow's own y and ignores the height of the given vector.
		update(v3.x, y, v3.z);
	}
	
	public void update(float x, float y, float z) {
		modelInstance.transform.setTranslation(x, y, z);
	}
	
	@Override
	public void reset() {
		// Only y is restored, so a scale set through setScale survives being pooled.
		y =-0.4f;
	}
	
	public void free() {
		pool.free(this);
	}
	
	public static Shadow obtain() {
		return pool.obtain();
	}
	
	
	public static class ShadowPool extends Pool<Shadow> {
		@Override
		protected Shadow newObject() {
			return new Shadow();
		}

	}
}
