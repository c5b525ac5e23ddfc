/*
 * Shared 3D lighting environment whose single instance is built when the class loads. It carries
 * fog and a directional light that casts shadows. render draws a depth-only pass of the given
 * objects into that light's shadow map. This pass has to run before the main scene pass, so that
 * the shadow map assigned in init is filled when the main pass samples it.
 */
package com.zalvovan.viewx.stages.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.viewx.models.GameObjectX;

public class BaseEnvironmentX extends Environment {

    public static BaseEnvironmentX inst = new BaseEnvironmentX();
    public ModelBatch shadowBatch;
    private DirectionalShadowLight shadowLight;
    /**
     * The point the shadow light's camera is framed around in render.
     */
    public Vector3 center = new Vector3(40, -5, 20);

    public BaseEnvironmentX() {
        init();
    }

    public static BaseEnvironmentX get() {
        return inst;
    }

    public void init() {
        set(new ColorAttribute(ColorAttribute.Fog, 0.54f, 0.62f, 0.69f, 1.f));
        // The shadow map is 4096 by 4096, and the light's camera covers a 100 by 100 area between
        // depths 1 and 200.
        shadowLight = new DirectionalShadowLight(4096, 4096, 100, 100, 1f, 200f);
        shadowLight.set(0.6f, 0.6f, 0.6f, 0.5f, -0.5f, 0.9f);
        add(shadowLight);
        // Assigning shadowMap lets model batches that render with this environment sample this
        // light's shadow.
        shadowMap = shadowLight;
        shadowBatch = new ModelBatch(new DepthShaderProvider());
    }


    public void render(Camera camera, Array<GameObjectX> gameObjectXList) {

        shadowLight.begin(center, camera.direction);
        shadowBatch.begin(shadowLight.getCamera());
        // Objects are drawn in reverse index order.
        for (int i = gameObjectXList.size - 1; i >= 0; i--) {
            GameObjectX go = gameObjectXList.get(i);
            shadowBatch.render(go);
        }
        shadowBatch.end();
        shadowLight.end();
    }

    public void dispose() {
        shadowLight.dispose();
    }

}
