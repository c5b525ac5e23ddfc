/*
 * Builds a placed game block from a numeric model id and grid coordinates. It picks the block
 * subclass and its model, sets up the material and the model-finish hook, records the starting
 * height, and gives every non-building block the unit shader tag and a pooled shadow.
 */
package com.zalvovan.viewy.utils;

import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.view.models.Shadow;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.army.AirPlaneY;
import com.zalvovan.viewy.models.army.ArcherY;
import com.zalvovan.viewy.models.army.BlackHat;
import com.zalvovan.viewy.models.army.CenterY;
import com.zalvovan.viewy.models.army.DragonY;
import com.zalvovan.viewy.models.army.Girl;
import com.zalvovan.viewy.models.army.GreenHat;
import com.zalvovan.viewy.models.army.KnightY;
import com.zalvovan.viewy.models.army.MechY;
import com.zalvovan.viewy.models.army.OrcY;
import com.zalvovan.viewy.models.army.TankY;
import com.zalvovan.viewy.models.army.TowerY;
import com.zalvovan.viewy.models.army.TrexY;
import com.zalvovan.viewy.models.army.YellowGirl;
import com.zalvovan.viewy.models.army.ZombieY;
import com.zalvovan.viewy.models.building.BrickY;
import com.zalvovan.viewy.models.building.GateY;
import com.zalvovan.viewy.models.building.StoneY;
import com.zalvovan.viewy.models.natural.TreePalmY;
import com.zalvovan.viewy.models.natural.TreeY;

import var3d.net.center.VGame;

public class UnitFatoryY {

	/**
	 * mid must be one of the ids tested below; for any other value block stays null and the field
	 * writes that follow fail. Negative ids select scenery: palm tree, tree and gate.
	 */
	public static GameBlockY create(int x, int y, int z,int mid){
		
		GameBlockY block;
		VGame vgame = VGame.game;
		
		block = null;
		
		// Both horizontal coordinates are offset by 2 before construction, e.g. create(5, 0, 7, 2)
		// places an archer at x 7, z 9.
		x += 2;
		z += 2;
		
		// This id is tested apart from the else-if chain; with mid 2 no branch of the chain
		// matches, so the archer is kept.
		if(mid == 2) block = new ArcherY(vgame.getModel(R.model.archerc), x, y,z);
		if(mid == 1){//骑士
			block = new KnightY(vgame.getModel(R.model.knightc), x, y,z);
		}else if(mid == 3){//坦克车
			block = new TankY(vgame.getModel(R.model.tank), x, y,z);
		}else if(mid == 5){//飞机
			block = new AirPlaneY(vgame.getModel(R.model.airplane), x, y,z);
		}else if(mid == 4){
			block = new TrexY(vgame.getModel(R.model.trex), x, y,z);
		}else if(mid == 6){
			block = new CenterY(vgame.getModel(R.model.center), x, y,z);
		}else if(mid == 7){
			block = new TowerY(vgame.getModel(R.model.tower), x, y,z);
		}else if(mid == 8){//兽人
			block = new OrcY(vgame.getModel(R.model.orc), x, y,z);
		}else if(mid == 9){//僵尸
			block = new ZombieY(vgame.getModel(R.model.zombie), x, y,z);
		}else if(mid == 11){
			block = new YellowGirl(vgame.getModel(R.model.yellowgirl), x, y,z);
		}else if (mid == 10){//机器人
			block = new MechY(vgame.getModel(R.model.mech), x, y,z);
		}else if (mid == 12){
			block = new Girl(vgame.getModel(R.model.girl), x, y,z);
		}else if (mid == 13){
			block = new BlackHat(vgame.getModel(R.model.blackhat), x, y,z);
		}else if (mid == 14){
			block = new GreenHat(vgame.getModel(R.model.greenhat), x, y,z);
		}else if (mid == 15){
			// Brick is the one type built from BaseModel.get() rather than a model looked up
			// through VGame.
			block = new BrickY(BaseModel.get(), x, y,z);
		}else if (mid == 16){
			block = new StoneY(vgame.getModel(R.model.towerBase), x, y,z);
		}else if (mid == 17){
			block = new DragonY(vgame.getModel(R.model.dragon), x, y,z);
		}else if (mid == -18){
			block = new TreePalmY(vgame.getModel(R.model.tree_palm), x, y,z);
		}else if (mid == -19){
			block = new TreeY(vgame.getModel(R.model.tree), x, y,z);
		}else if (mid == -20){
			// The gate undoes the z offset, so create(5, 0, 7, -20) puts it at x 7, z 7.
			block = new GateY(vgame.getModel(R.model.gate), x, y,z-2);
		}
		
		// The id is stored before the setup hooks run, so they can read it.
		block.mid = mid;
		block.initOrginaMeterial();
		block.onModelFinish();
		// Element 13 of the transform array is the Y translation slot (Matrix4.M13), taken after
		// onModelFinish so any height that hook sets is the one kept.
		block.orgY = block.transform.val[13];
		
		// Buildings get no shadow and keep their own shader tag; units get a shadow scaled by
		// shadowRadius and moved to the block's position.
		if(!block.isBuilding){
			block.userData = ShaderType.UNIT;
			block.shadow = Shadow.obtain();
			block.shadow.setScale(block.shadowRadius);
			block.shadow.update(block.position);
		}
		
		return block;
	}
	
}
