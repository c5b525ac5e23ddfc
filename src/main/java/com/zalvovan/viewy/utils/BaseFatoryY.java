/*
 * Builds one scene object from a grid position and a type code. Each supported code picks a model
 * class and a model resource from VGame.game. The x and z coordinates are shifted by 2 while y
 * passes through, and the code is stored in mid before onModelFinish runs.
 */
package com.zalvovan.viewy.utils;

import com.zalvovan.R;
import com.zalvovan.viewy.models.GameObjectY;
import com.zalvovan.viewy.models.building.House12Y;
import com.zalvovan.viewy.models.building.House13Y;
import com.zalvovan.viewy.models.building.TowerBaseY;
import com.zalvovan.viewy.models.building.WallY;
import com.zalvovan.viewy.models.natural.FlowerY;
import com.zalvovan.viewy.models.natural.GrassY;

import var3d.net.center.VGame;

public class BaseFatoryY {
    public static GameObjectY create(int x, int y, int z, int type) {
        GameObjectY go = null;
        VGame game = VGame.game;
        // For example, the position (0, 1, 3) becomes (2, 1, 5).
        int vx = x + 2, vz = z + 2;
        if (type == 2)
            go = new WallY(game.getModel(R.model.wall), vx, y, vz);
        else if (type == -4) {
            go = new GrassY(game.getModel(R.model.grass1), vx, y, vz);
        } else if (type == -6) {
            go = new FlowerY(game.getModel(R.model.flower), vx, y, vz);
        } else if (type == 12) {
            go = new House12Y(game.getModel(R.model.house02), vx, y, vz);
        } else if (type == 13) {
            go = new House13Y(game.getModel(R.model.house13), vx, y, vz);
        } else if (type == 5) {
            go = new TowerBaseY(game.getModel(R.model.towerBase), vx, y, vz);
        }
        // Only codes 2, -4, -6, 12, 13 and 5 assign go; any other code leaves it null at this
        // point.
        go.mid = type;
        go.onModelFinish();
        return go;
    }
}
