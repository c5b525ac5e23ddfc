/*
 * A GameObjectX limited to the "towerBase" node of its model, placed at (x, y, z), with no scaling
 * or position hook of its own.
 */
package com.zalvovan.viewx.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewx.models.GameObjectX;

public class TowerBase extends GameObjectX {
    public static final String[] parentNodeIds = {"towerBase"};

    public TowerBase(Model model, float x, float y, float z) {
        super(model, x, y, z, false, parentNodeIds);
    }
}
