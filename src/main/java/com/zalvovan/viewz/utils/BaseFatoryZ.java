/*
 * Builds one map object from a numeric id and a grid position. It picks the class and model by id,
 * shifts x and z by 2, then stamps the id into mid and calls onModelFinish.
 */
package com.zalvovan.viewz.utils;

import com.zalvovan.R;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewz.models.GameObjectZ;
import com.zalvovan.viewz.models.building.TowerBaseZ;
import com.zalvovan.viewz.models.building.WallZ;
import com.zalvovan.viewz.models.natural.FlowerZ;
import com.zalvovan.viewz.models.natural.GrassZ;
import com.zalvovan.viewz.models.natural.TreePalmZ;
import com.zalvovan.viewz.models.natural.TreeZ;

import var3d.net.center.VGame;

public class BaseFatoryZ {


    /**
     * @param x
     * @param y
     * @param z
     * @param id
     * @return
     */
    public static GameObjectZ create(int x, int y, int z, int id) {
        VGame game = VGame.game;
        // Example: x=3, z=5 gives a tree at (5, y, 7); a wall with the same input goes to (3, y,
        // 9), with x unshifted and z moved by 4.
        int dx = x + 2;
        int dz = z + 2;
        GameObjectZ object = null;
        // Only the six ids 2, -3, -8, -4, -6 and 5 are handled, and the caller must pass one of
        // them, since object stays null otherwise.
        if (id == 2) {
            // 墙体的x不偏移
            object = new WallZ(BaseModel.get(), x, y, dz + 2);
        } else if (id == -3) {
            object = new TreeZ(game.getModel(R.model.tree), dx, y, dz);
        } else if (id == -8) {
            object = new TreePalmZ(game.getModel(R.model.tree_palm), dx, y, dz);
        } else if (id == -4) {
            object = new GrassZ(game.getModel(R.model.grass1), dx, y, dz);
        } else if (id == -6) {
            object = new FlowerZ(game.getModel(R.model.flower), dx, y, dz);
        } else if (id == 5) {
            object = new TowerBaseZ(game.getModel(R.model.towerBase), dx, y, dz);
        }
        // mid is set before onModelFinish runs, so that call already sees the id.
        object.mid = id;
        object.onModelFinish();
        return object;
    }

}
