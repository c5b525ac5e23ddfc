/*
 * PlaneX wraps one named model node as a GameObjectX, passing node id and position straight
 * through.
 */
package com.zalvovan.viewx.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;

public class PlaneX extends GameObjectX {

    public PlaneX(Model model, String nodeId, float x, float y, float z) {
        super(model, nodeId, x, y, z);
    }
}
