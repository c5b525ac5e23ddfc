/*
 * Builds the scene object for a map entry by choosing a class and model from its id. It shifts x
 * and z by 2 before construction, then stores the id in mid and calls onModelFinish.
 */
package com.zalvovan.viewt.utils;

import com.zalvovan.R;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewt.models.GameObjectT;
import com.zalvovan.viewt.models.building.House;
import com.zalvovan.viewt.models.building.House03;
import com.zalvovan.viewt.models.building.House51;
import com.zalvovan.viewt.models.building.TowerBaseT;
import com.zalvovan.viewt.models.building.WallT;
import com.zalvovan.viewt.models.natural.FlowerT;
import com.zalvovan.viewt.models.natural.GrassT;
import com.zalvovan.viewt.models.natural.TreePalmT;
import com.zalvovan.viewt.models.natural.TreeT;

import var3d.net.center.VGame;

public class BaseFatoryT {
    public static GameObjectT create(int x, int y, int z, int id) {
        VGame vg = VGame.game;
        GameObjectT b = null;
        x += 2;
        z += 2;
        // id must be one of the listed values; any other leaves b null, and the mid assignment
        // below then throws a NullPointerException. Walls use BaseModel.get() and end up with z
        // shifted by 4 in total. For example, create(3, 0, 5, 2) places a WallT at (3, 0, 9),
        // while id -3 with the same coordinates gives a TreeT at (5, 0, 7).
        if (id == 2) {
            // walls keep the unshifted x
            b = new WallT(BaseModel.get(), x - 2, y, z + 2);
        } else if (id == -3) {
            b = new TreeT(vg.getModel(R.model.tree), x, y, z);
        } else if (id == -8) {
            b = new TreePalmT(vg.getModel(R.model.tree_palm), x, y, z);
        } else if (id == -4) {
            b = new GrassT(vg.getModel(R.model.grass1), x, y, z);
        } else if (id == -6) {
            b = new FlowerT(vg.getModel(R.model.flower), x, y, z);
        } else if (id == 5) {
            b = new TowerBaseT(vg.getModel(R.model.towerBase), x, y, z);
        } else if (id == 20) {
            b = new House(vg.getModel(R.model.house), x, y, z);
        } else if (id == 23) {
            b = new House03(vg.getModel(R.model.house03), x, y, z);
        } else if (id == 51) {
            b = new House51(vg.getModel(R.model.house51), x, y, z);
        }
        b.mid = id;
        b.onModelFinish();
        return b;
    }
}
