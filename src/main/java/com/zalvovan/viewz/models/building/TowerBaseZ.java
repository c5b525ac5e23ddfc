/*
 * A game object built from the towerBase node of the given model, placed at the given coordinates.
 */
package com.zalvovan.viewz.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewz.models.GameObjectZ;

public class TowerBaseZ extends GameObjectZ {
    public static final String[] parentNodeIds = new String[]{"towerBase"};

    public TowerBaseZ(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
    }
}
