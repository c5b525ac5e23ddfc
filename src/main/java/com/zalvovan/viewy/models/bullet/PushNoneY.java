/*
 * Pooled bullet that keeps the BaseBulletY behaviour but draws nothing, because its render
 * override is empty. A libGDX Pool builds a "sphere" node at the origin only when no free instance
 * is left, and free() hands an instance back for reuse.
 */
package com.zalvovan.viewy.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

public class PushNoneY extends BaseBulletY {

	/**
	 * Shared by every PushNoneY, so obtain, the instance free() and the static free all use one
	 * pool.
	 */
	public static final InnerPool pool = new InnerPool();

	public PushNoneY(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}

	@Override
	public void free() {
		pool.free(this);
	}

	public static PushNoneY obtain() {
		return pool.obtain();
	}

	public static void free(PushNoneY m) {
		pool.free(m);
	}

	public static class InnerPool extends Pool<PushNoneY> {

		@Override
		protected PushNoneY newObject() {
			PushNoneY m = new PushNoneY(BaseModel.get(), "sphere", 0, 0, 0);
			return m;
		}

	}

	@Override
	public void render(ModelBatch modelBatch, Environment environment, float dt) {

	}
}
