/*
 * Pooled bullet with no visuals. Any collision or pass-through behaviour comes from BaseBulletT.
 * obtain reuses a freed instance or builds one at the origin on BaseModel.get() with id "sphere",
 * and free returns it to the static pool.
 */
package com.zalvovan.viewt.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

public class HpNoneT extends BaseBulletT {

	public static final InnerPool pool = new InnerPool();

	public HpNoneT(Model model, String id, float x, float y, float z) {
		super(model, id, x, y, z);
	}

	@Override
	public void free() {
		pool.free(this);
	}

	@Override
	public void render(ModelBatch batcher, Environment environment, float delta) {

	}

	public static class InnerPool extends Pool<HpNoneT> {

		@Override
		protected HpNoneT newObject() {
			return new HpNoneT(BaseModel.get(), "sphere", 0, 0, 0);
		}

	}

	public static HpNoneT obtain() {
		return pool.obtain();
	}

	public static void free(HpNoneT bullet) {
		pool.free(bullet);
	}

}
