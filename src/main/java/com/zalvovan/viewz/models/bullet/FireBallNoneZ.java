/*
 * A pooled invisible fireball on the sphere node. Each render with effects on moves the shared
 * aura_red effect to it, lifted to at least y 2. Every tick it hits something, onThrough moves and
 * plays the shared fireball effect. The base onCollision then hides it once power is used up.
 */
package com.zalvovan.viewz.models.bullet;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewz.effekseer.EffekUtilZ;

/**
 * 火球
 */
public class FireBallNoneZ extends BaseBulletZ {
    public static final FireBallNonePool pool = new FireBallNonePool();

    public FireBallNoneZ(final Model model, String rootNodeId, float x, float y, float z) {
        super(model, rootNodeId, x, y, z);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public void render(ModelBatch modelBatch, Environment environment, float delta) {
        if (effected) {
            float y = position.y;
            // Keeps the aura off the ground: y 0.5 becomes 2, while y 3 stays 3.
            y = y < 2 ? 2 : y;
            EffekUtilZ eu = EffekUtilZ.get();
            eu.aura_red.transform.setTranslation(position.x, y, position.z);
        }
    }

    /**
     * 火球
     */
    public static class FireBallNonePool extends Pool<FireBallNoneZ> {
        @Override
        protected FireBallNoneZ newObject() {
            return new FireBallNoneZ(BaseModel.get(), "sphere", 0, 0, 0);
        }
    }

    /**
     * Overrides the base onThrough hook, which pointDo and aoeDo call once per hitting tick before
     * power is checked.
     */
    public void onThrough() {
        if (effected) {
            EffekUtilZ eu = EffekUtilZ.get();
            eu.fireball.transform.setTranslation(position);
            eu.fireball.play();
        }
    }

    public static FireBallNoneZ obtain() {
        return pool.obtain();
    }

    public static void free(FireBallNoneZ z) {
        pool.free(z);
    }
}
