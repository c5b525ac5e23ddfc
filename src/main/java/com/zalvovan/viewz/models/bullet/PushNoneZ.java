/*
 * Pooled bullet that is never drawn. Its render override is empty, and it overrides no collision
 * or pass-through hook, so it adds only pool handling to the inherited behaviour. Instances start
 * at the origin with the "sphere" mesh from BaseModel.get().
 */
package com.zalvovan.viewz.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;

public class PushNoneZ extends BaseBulletZ {
    public static final InnerPool pool = new InnerPool();

    public PushNoneZ(Model model, String meshId, float x, float y, float z) {
        super(model, meshId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    public static PushNoneZ obtain() {
        return pool.obtain();
    }

    public static void free(PushNoneZ sprite) {
        pool.free(sprite);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment env, float delta) {}

    public static class InnerPool extends Pool<PushNoneZ> {
        @Override
        protected PushNoneZ newObject() {
            return new PushNoneZ(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }
}
