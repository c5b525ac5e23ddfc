/*
 * Pooled bullet that draws nothing. Its render is empty, and its only hook is onThrough, which,
 * when effected, places and plays the shared hited effect at the bullet's position. Nothing here
 * changes visibility or alive state.
 */
package com.zalvovan.viewz.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

public class LaserNoneZ extends BaseBulletZ {
    public static final LaserNonePool pool = new LaserNonePool();

    public LaserNoneZ(Model model, String meshId, float x, float y, float z) {
        super(model, meshId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment env, float delta) {

    }

    @Override
    public void onThrough() {
        if (effected) {
            ParticleEffekseer hited = EffekUtilZ.get().hited;
            hited.transform.setTranslation(position);
            hited.play();
        }
    }

    public static LaserNoneZ obtain() {
        return pool.obtain();
    }

    public static void free(LaserNoneZ sprite) {
        pool.free(sprite);
    }

    public static class LaserNonePool extends Pool<LaserNoneZ> {
        @Override
        protected LaserNoneZ newObject() {
            return new LaserNoneZ(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }
}
