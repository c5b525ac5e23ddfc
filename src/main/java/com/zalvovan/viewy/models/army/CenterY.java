/*
 * Stationary building with 8000 hp and mass 2000, constructed with animating false and given a
 * plain WeaponY.
 */
package com.zalvovan.viewy.models.army;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.weapon.WeaponY;

public class CenterY extends GameBlockY{

	public CenterY(Model model, float x, float y, float z) {
		super(model, x, y, z,false);
		init();
	}

	@Override
	public void onModelFinish(){
		setPosition(position.x, -0.4f, position.z);
	}

	/**
	 * Left empty, so the building never scans.
	 */
	public void scanx(int round) {
		
	}
	public void init(){
		isBuilding = true;
		hp = maxhp = 8000;
		mass = 2000;
		initWeapon();
	}
	public void initWeapon(){
		weapon = new WeaponY(this);
	}
	
	
}
