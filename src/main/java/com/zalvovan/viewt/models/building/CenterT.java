/*
 * Central tower built from four nodes, scaled down, with its roof, flag and group nodes moved
 * upward in init.
 */
package com.zalvovan.viewt.models.building;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameBase;

public class CenterT extends GameBase {
	public static final String[] parentNodeIds=new String[]{"towerSquareArch","towerSquareTopRoof","flagWhiteWide","Group"};
	public CenterT(Model model, float x, float y, float z) {
		super(model, x, y, z,false,CenterT.parentNodeIds);
		scale(0.4f, 0.5f, 0.4f);
		init();
	}
	public void init() {
		// Raises the roof by 4, and moves the flag and the group to x -2, z 2 while raising them
		// by 9 and 10.
		getNode("towerSquareTopRoof", true, true).globalTransform.trn(0,4,0);
		getNode("flagWhiteWide", true, true).globalTransform.trn(-2,9,2);
		getNode("Group", true, true).globalTransform.trn(-2,10,2);
	}
	@Override
	public void onModelFinish() {
		super.onModelFinish();
		// After the parent setup, shifts the tower by +2 on x and -2 on z and sets y to -0.4.
		setPosition(position.x+2, -0.4f, position.z-2);
	}
}
