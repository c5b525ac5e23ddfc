/*
 * Builds the game object for one terrain cell. It picks the GameBase subclass from the TerrainType
 * code in mid and creates it on the shared VGame model at offset coordinates. It then records mid
 * and calls onModelFinish.
 */
package com.zalvovan.viewt.stages;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameBase;
import com.zalvovan.viewt.models.building.Brick;
import com.zalvovan.viewt.models.building.CenterT;
import com.zalvovan.viewt.models.building.Iron;
import com.zalvovan.viewt.models.natural.FlowerT;
import com.zalvovan.viewt.models.natural.GrassT;
import com.zalvovan.viewt.models.natural.TreeT;

import var3d.net.center.VGame;

public class TerrainFatory {
	
	/**
	 * Offsets differ by type: Brick goes to (x+2, y, z+2), Iron to (x, y, z+2), and the other four
	 * to (x+2, y, z+4); for example, Grass at (10, 0, 10) is placed at (12, 0, 14).
	 */
	public static GameBase create (int x, int y, int z, int mid) {
		Model model = VGame.game.getModel();
		GameBase m = null;
		if (mid == TerrainType.Brick) {
			m = new Brick(model, x + 2, y, z + 2);
		} else if (mid == TerrainType.Iron) {
			m = new Iron(model, x, y, z + 2);
		} else if (mid == TerrainType.Ice) {
			m = new TreeT(model, x + 2, y, z + 2 + 2);
		} else if (mid == TerrainType.Grass) {
			m = new GrassT(model, x + 2, y, z + 2 + 2);
		} else if (mid == TerrainType.Water) {
			m = new FlowerT(model, x + 2, y, z + 2 + 2);
		} else if (mid == TerrainType.Center) {
			m = new CenterT(model, x + 2, y, z + 2 + 2);
		}
		// mid is assigned before onModelFinish runs.
		m.mid = mid;
		m.onModelFinish();
		return m;
	}
	
}
