/*
 * A static scenery object built from the towerBase node, the same node StoneY uses, with no
 * behaviour of its own.
 */
package com.zalvovan.viewy.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewy.models.GameObjectY;

public class TowerBaseY extends GameObjectY {
    public static final String[] parentNodeIds = {"towerBase"};

    public TowerBaseY(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
    }
}
