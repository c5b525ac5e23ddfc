/*
 * Pooled model instance for a short-lived effect that drifts and turns as it is drawn. Each render
 * draws it, adds the offsets to its translation, feeds the frame counter to FixedMath.setYaw and
 * clears visible after the 101st call; reset restores counter and offsets for pool reuse.
 */
package com.zalvovan.viewa.models.effect;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.view.fixedmath.FixedMath;

public class BaseEffectA extends ModelInstance implements Pool.Poolable {
    public boolean visible = true;

    public BaseEffectA(Model model) {
        super(model);
    }

    public BaseEffectA(Model model, String rootNode) {
        super(model, rootNode);
    }
    @Override
    public void reset() {
        visible = true;
        showCount = 0;
        addX = 0.04f;
        addY = 0.01f;
        addZ = 0.04f;
    }


    private float addX = 0.04f;
    private float addY = 0.01f;
    private float addZ = 0.04f;

    public int showCount = 0;

    public void render(ModelBatch modelBatch, Environment environment) {
        modelBatch.render(this, environment);

        // Offsets accumulate: with the defaults, 100 frames move it 4 units along x and z.
        transform.trn(addX, addY, addZ);
        FixedMath.setYaw(transform, showCount);
        showCount++;

        if (showCount > 100) {
            visible = false;
        }
    }

    private static final float[] seeds = new float[]{0.1F, 0.6F, 0.2F, 0.4F, 0.0F, 7.0F, 0.2F, 0.5F};
    /**
     * Shared by every instance and subclass; cycles 0 to 6.
     */
    private static int index = 0;

    /**
     * Example: add 1 at index 0 gives (1 + 0.1) / 16 = 0.06875; a following setAddZ takes the next
     * seed.
     */
    public void setAddX(float add) {
        addX = (add + seeds[index]) / 16f;
        index++;
        if (index > 6) {
            index = 0;
        }
    }

    public void setAddY(float addY) {
        this.addY = addY;
    }

    public void setAddZ(float add) {
        addZ = (add + seeds[index]) / 16f;
        index++;
        if (index > 6) {
            index = 0;
        }
    }

    /**
     * Shared scratch vector, overwritten by each isVisible call.
     */
    public static final Vector3 tmpV = new Vector3();

    public boolean isVisible(Camera cam) {
        transform.getTranslation(tmpV);
        return cam.frustum.sphereInFrustum(tmpV, 1f);
    }

    public void scale(float scale) {
        for (Node node : nodes) {
            node.scale.set(scale, scale, scale);
        }
        // Needed so node scale changes reach the rendered transforms.
        calculateTransforms();
    }


    public void free() {

    }

}
