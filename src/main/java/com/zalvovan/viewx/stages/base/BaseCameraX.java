/*
 * Holds one shared perspective camera. get creates it lazily and init always rebuilds it with a
 * fixed start pose, which resetDir partly restores.
 */
package com.zalvovan.viewx.stages.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;

public class BaseCameraX {

    private static PerspectiveCamera camera;

    public static PerspectiveCamera get() {
        if (camera == null) {
            init();
        }
        return camera;
    }

    public static void init() {
        // The camera has a 67-degree field of view and a viewport sized to the current screen.
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set(82, 4, 40);
        camera.direction.set(0, -0.2f, 1);
        camera.near = 0.5f;
        camera.far = 25f;
        camera.update();
    }

    /**
     * Restores the height and the view direction but keeps the x and z position; it does nothing
     * before the camera exists.
     */
    public static void resetDir() {
        if (camera == null) return;
        camera.position.y = 4;
        camera.direction.set(0, -0.2f, 1);
        camera.update();
    }
}
