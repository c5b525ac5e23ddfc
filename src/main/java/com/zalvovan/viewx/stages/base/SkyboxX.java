/*
 * Lazily builds and hands out one shared environment cubemap for the sky, with the same image on
 * all six faces; dispose releases it.
 */
package com.zalvovan.viewx.stages.base;

import com.badlogic.gdx.Gdx;
import com.zalvovan.view.stages.base.EnvironmentCubemap;

public class SkyboxX {
    private static EnvironmentCubemap envCubemap;

    public static EnvironmentCubemap get() {
        if (envCubemap == null) {
            init();
        }
        return envCubemap;
    }

    public static void init() {
        // The six file handles are the cube faces, and every one of them points at the same image.
        envCubemap = new EnvironmentCubemap(
                Gdx.files.internal("models/natural/skybox/sky3.jpg"),
                Gdx.files.internal("models/natural/skybox/sky3.jpg"),
                Gdx.files.internal("models/natural/skybox/sky3.jpg"),
                Gdx.files.internal("models/natural/skybox/sky3.jpg"),
                Gdx.files.internal("models/natural/skybox/sky3.jpg"),
                Gdx.files.internal("models/natural/skybox/sky3.jpg"));
    }
    /**
     * get or init must have run first, because the field starts out null.
     */
    public static void dispose() {
        envCubemap.dispose();
    }
}
