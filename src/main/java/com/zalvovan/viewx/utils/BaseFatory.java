/*
 * Builds a map object from a numeric mid code. Each known code picks an object class and a model
 * from VGame.game.getModel, and places the object at the given coordinates shifted by off. The
 * code is then stored on the object and onModelFinish is called. Example: mid 20 at x 3, z 5
 * yields a House at (5, y, 7).
 */
package com.zalvovan.viewx.utils;

import com.zalvovan.R;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.viewx.models.GameObjectX;
import com.zalvovan.viewx.models.building.CenterX;
import com.zalvovan.viewx.models.building.House;
import com.zalvovan.viewx.models.building.House01;
import com.zalvovan.viewx.models.building.House02;
import com.zalvovan.viewx.models.building.House03;
import com.zalvovan.viewx.models.building.House06;
import com.zalvovan.viewx.models.building.House12;
import com.zalvovan.viewx.models.building.House13;
import com.zalvovan.viewx.models.building.House14;
import com.zalvovan.viewx.models.building.House51;
import com.zalvovan.viewx.models.building.TowerBase;
import com.zalvovan.viewx.models.building.WallX;
import com.zalvovan.viewx.models.natural.FlowerX;
import com.zalvovan.viewx.models.natural.GrassX;
import com.zalvovan.viewx.models.natural.TreePalm;
import com.zalvovan.viewx.models.natural.TreeX;

import var3d.net.center.VGame;

public class BaseFatory {
    public static GameObjectX create(int x, int y, int z, int mid) {
        VGame c = VGame.game;
        final GameObjectX base;
        // off shifts x and z by 2 for every type except the wall; y is passed through unchanged.
        final int off = 2;
        int realX = x + off;
        int realZ = z + off;
        if (mid == -1) {
            base = new CenterX(c.getModel(R.model.center), realX, y, realZ);
        } else if (mid == 2) {
            // The wall keeps the raw x, takes BaseModel.get() instead of a loaded model, and is
            // shifted by off twice in z: x 3, z 5 gives (3, y, 9).
            base = new WallX(BaseModel.get(), x, y, realZ + off);
        } else if (mid == -3) {
            base = new TreeX(c.getModel(R.model.tree), realX, y, realZ);
        } else if (mid == -8) {
            base = new TreePalm(c.getModel(R.model.tree_palm), realX, y, realZ);
        } else if (mid == -4) {
            base = new GrassX(c.getModel(R.model.grass1), realX, y, realZ);
        } else if (mid == -6) {
            base = new FlowerX(c.getModel(R.model.flower), realX, y, realZ);
        } else if (mid == 12) {
            // Code 12 builds House12 but with the center model.
            base = new House12(c.getModel(R.model.center), realX, y, realZ);
        } else if (mid == 13) {
            base = new House13(c.getModel(R.model.house13), realX, y, realZ);
        } else if (mid == 5) {
            base = new TowerBase(c.getModel(R.model.towerBase), realX, y, realZ);
        } else if (mid == 14) {
            base = new House14(c.getModel(R.model.house14), realX, y, realZ);
        } else if (mid == 20) {
            base = new House(c.getModel(R.model.house), realX, y, realZ);
        } else if (mid == 21) {
            base = new House01(c.getModel(R.model.house01), realX, y, realZ);
        } else if (mid == 22) {
            base = new House02(c.getModel(R.model.house02), realX, y, realZ);
        } else if (mid == 23) {
            base = new House03(c.getModel(R.model.house03), realX, y, realZ);
        } else if (mid == 26) {
            base = new House06(c.getModel(R.model.house06), realX, y, realZ);
        } else if (mid == 51) {
            base = new House51(c.getModel(R.model.house51), realX, y, realZ);
        } else {
            base = null;
        }
        // mid is assigned before onModelFinish runs, so the hook can already read the code.
        base.mid = mid;
        base.onModelFinish();
        return base;
    }
}
