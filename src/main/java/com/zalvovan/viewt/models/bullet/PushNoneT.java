/*
 * Pooled bullet with no visuals. It adds nothing beyond an empty render, so its hit handling is
 * whatever BaseBulletT provides. obtain reuses a freed instance or creates one at the origin on
 * BaseModel.get() with id "sphere", and free returns it.
 */
package com.zalvovan.viewt.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

public class PushNoneT extends BaseBulletT {

	public static final InnerPool pool = new InnerPool();

	public PushNoneT(Model model, String id, float x, float y, float z) {
		super(model, id, x, y, z);
	}

	@Override
	public void free() {
		pool.free(this);
	}

	@Override
	public void render(ModelBatch batcher, Environment environment, float delta) {

	}

	public static class InnerPool extends Pool<PushNoneT> {

		@Override
		protected PushNoneT newObject() {
			return new PushNoneT(BaseModel.get(), "sphere", 0, 0, 0);
		}

	}

	public static PushNoneT obtain() {
		return pool.obtain();
	}

	public static void free(PushNoneT bullet) {
		pool.free(bullet);
	}

}
