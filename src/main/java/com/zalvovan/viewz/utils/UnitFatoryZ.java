/*
 * Builds a game unit for a numeric mid: it shifts the grid position, picks the unit class and
 * model from the mid, then sets the shader tag, mid, materials and base height, and attaches a
 * shadow to every unit except mids 5, 6 and 11.
 */
package com.zalvovan.viewz.utils;

import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.models.Shadow;
import com.zalvovan.viewz.models.GameBlockZ;
import com.zalvovan.viewz.models.army.ArcherZ;
import com.zalvovan.viewz.models.army.CenterZ;
import com.zalvovan.viewz.models.army.DragonZ;
import com.zalvovan.viewz.models.army.GreenHatZ;
import com.zalvovan.viewz.models.army.KnightZ;
import com.zalvovan.viewz.models.army.KulouZ;
import com.zalvovan.viewz.models.army.LowZ;
import com.zalvovan.viewz.models.army.MechZ;
import com.zalvovan.viewz.models.army.OrcZ;
import com.zalvovan.viewz.models.army.SuperTower;
import com.zalvovan.viewz.models.army.TankZ;
import com.zalvovan.viewz.models.army.TowerZ;
import com.zalvovan.viewz.models.army.TrexZ;
import com.zalvovan.viewz.models.army.ZombieZ;

import var3d.net.center.VGame;

public class UnitFatoryZ {
	/**
	 * Creates the unit model for the given mid at the given grid position.
	 */
	public static GameBlockZ create(int x, int y, int z, int mid) {
		// offset the grid position
		VGame game = VGame.game;
		// Both horizontal axes shift by 2 while y is kept; for example grid (3, 0, 4) becomes (5,
		// 0, 6) before it reaches the unit constructor.
		x += 2;
		z += 2;
		GameBlockZ unit = null;
		// Mid 2 is tested by its own if, outside the else-if chain below; any mid matched by
		// neither leaves unit null, so the first field access after the chain throws a
		// NullPointerException.
		if (mid == 2)
			unit = new ArcherZ(game.getModel(R.model.archerc), x, y, z);
		if (mid == 1) {

			unit = new KnightZ(game.getModel(R.model.knightc), x, y, z);

		} else if (mid == 3) {
			unit = new TankZ(game.getModel(R.model.tank), x, y, z);
		} else if (mid == 4) {
			unit = new TrexZ(game.getModel(R.model.trex), x, y, z);

		} else if (mid == 5) {
			unit = new CenterZ(game.getModel(R.model.center), x, y, z);
		} else if (mid == 6) {
			unit = new TowerZ(game.getModel(R.model.tower), x, y, z);
		} else if (mid == 11) {
			unit = new SuperTower(game.getModel(R.model.tower), x, y, z);
		} else if (mid == 7) {
			unit = new OrcZ(game.getModel(R.model.orc), x, y, z);
		} else if (mid == 8) {
			unit = new ZombieZ(game.getModel(R.model.zombie), x, y, z);
		} else if (mid == 10) {
			unit = new MechZ(game.getModel(R.model.mech), x, y, z);
		} else if (mid == 15) {
			unit = new GreenHatZ(game.getModel(R.model.greenhat), x, y, z);
		} else if (mid == 16) {
			unit = new LowZ(game.getModel(R.model.low), x, y, z);
		} else if (mid == 18) {
			unit = new KulouZ(game.getModel(R.model.kulou), x, y, z);
		} else if (mid == 17) {
			unit = new DragonZ(game.getModel(R.model.dragon), x, y, z);
		}

		// Mids 5 and 6 keep their default userData; every other mid, 11 included, is tagged with
		// the unit shader type.
		if (mid != 5 && mid != 6)
			unit.userData = ShaderType.UNIT;
		unit.mid = mid;
		unit.initOrginaMeterial();

		unit.onModelFinish();
		// This is read after onModelFinish so the stored base height comes from the finished
		// transform; val[13] is the y translation of the libGDX Matrix4.
		unit.orgY = unit.transform.val[13];

		// Mids 5, 6 and 11 get no shadow; each other unit gets one, scaled by its shadowRadius and
		// moved to its position.
		if (mid != 6 && mid != 11 && mid != 5) {
			unit.shadow = Shadow.obtain();
			unit.shadow.setScale(unit.shadowRadius);// shadowscale
			unit.shadow.update(unit.position);
		}
		return unit;
	}

}
