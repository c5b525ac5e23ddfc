/*
 * Lazily builds one floor GameObj from BaseModel, gives its "concrete" material the concrete
 * texture, and returns that same instance on every later get call.
 */
package com.zalvovan.view.stages.base;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.zalvovan.R;
import com.zalvovan.view.models.BaseModel;
import com.zalvovan.view.models.GameObj;

import var3d.net.center.VGame;

public class BaseFloor {
	private static GameObj floor;

	public static GameObj get() {
		if (floor == null) {
			initFloor();
		}
		return floor;
	}

	private static void initFloor() {
		floor = new GameObj(BaseModel.get(), "floor", null, 0, 0, 0,
				null, 0f);
		TextureRegion textureRegion =VGame.game.getTextureRegion2(R.packs.concrete);
		 floor.getMaterial("concrete").set(
				 TextureAttribute.createDiffuse(textureRegion));
	}
}
