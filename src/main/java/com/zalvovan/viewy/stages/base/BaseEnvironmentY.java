/*
 * Holds a shared 3D environment with fog and one directional shadow-casting light, and draws the
 * shadow depth pass for a list of game objects. The static instance is built when the class loads.
 * render fills the shadow map, so it must run before any pass that draws with this environment.
 */
package com.zalvovan.viewy.stages.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.viewy.models.GameObjectY;

public class BaseEnvironmentY extends Environment {
    public static BaseEnvironmentY inst = new BaseEnvironmentY();
    public Vector3 center = new Vector3(40, -5, 20);
    public ModelBatch shadowBatch;
    private DirectionalShadowLight shadowLight;

    public static BaseEnvironmentY get() {
        return inst;
    }

    public BaseEnvironmentY() {
        init();
    }

    public void init() {
        set(new ColorAttribute(ColorAttribute.Fog, 0.54f, 0.62f, 0.69f, 1.0f));
        // The shadow map is 4096x4096 texels and covers a 100x100 area, with near and far planes
        // at 1 and 200.
        shadowLight = new DirectionalShadowLight(4096, 4096, 100f, 100f, 1f, 200f);
        shadowLight.set(0.6f, 0.6f, 0.6f, 0.5f, -0.5f, 0.9f);
        add(shadowLight);
        // Assigning shadowMap makes models lit by this environment sample this light's depth map.
        shadowMap = shadowLight;

        shadowBatch = new ModelBatch(new DepthShaderProvider());
    }

    public void render(Camera cam, Array<GameObjectY> array) {
        // The shadow camera is centred on center and aimed along the viewing camera's direction.
        shadowLight.begin(center, cam.direction);
        shadowBatch.begin(shadowLight.getCamera());
        for (int i = array.size - 1; i >= 0; i--) {
            GameObjectY go = array.get(i);
            shadowBatch.render(go);
        }
        shadowBatch.end();
        shadowLight.end();
    }

    public void dispose() {
        shadowLight.dispose();
    }
}
