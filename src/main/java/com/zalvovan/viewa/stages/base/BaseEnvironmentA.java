/*
 * Builds one shared lighting environment whose directional light also casts shadows, and renders
 * the depth pass for that light. The static instance runs init() when the class loads. render()
 * must be called each frame before the scene is drawn with this environment, so that the shadow
 * map it fills is current.
 */
package com.zalvovan.viewa.stages.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.viewa.models.GameObjectA;

/**
 * 主要的灯光环境
 */
public class BaseEnvironmentA extends Environment{
    public static BaseEnvironmentA inst =new BaseEnvironmentA();

    public Vector3 center =new Vector3(40,-5,40);

    public  ModelBatch shadowBatch;
    private DirectionalShadowLight shadowLight;

    public static BaseEnvironmentA get() {
        return inst;
    }

    public BaseEnvironmentA() {
        init();
    }

    public void init() {
        shadowLight = new DirectionalShadowLight(4096, 4096, 110, 110, 1, 200);
        shadowLight.set(.6f, .6f, .6f, 0.4f, -.5f,.9f);
        add(shadowLight);
        // Setting the inherited shadowMap lets models drawn with this environment sample the
        // shadows from shadowLight.
        shadowMap = shadowLight;
        shadowBatch = new ModelBatch(new DepthShaderProvider());
    }




    public void render(Camera camera,Array<GameObjectA> obs) {
        // The shadow camera is placed around the fixed center point, so only objects near it fall
        // inside the light's 110 by 110 view.
        shadowLight.begin(center, camera.direction);
        shadowBatch.begin(shadowLight.getCamera());
        for (int i = obs.size -1; i >= 0; i--) {
            GameObjectA ob = obs.get(i);
            shadowBatch.render(ob);
        }
        shadowBatch.end();
        shadowLight.end();
    }

    public void dispose() {
        shadowLight.dispose();
    }

}
