/*
 * A static tower base: the instance draws only the towerBase node and is created with animation
 * off.
 */
package com.zalvovan.viewt.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameObjectT;

public class TowerBaseT extends GameObjectT {
    /**
     * The instance is built only from the towerBase node of the model.
     */
    public static final String[] parentNodeIds = new String[]{"towerBase"};

    public TowerBaseT(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
    }
}
