/*
 * Maps a weapon id to the image name of that weapon in the R.weapon table.
 */
package com.zalvovan.viewy.utils;

import com.zalvovan.R;

public class WeaponUtil {
	/**
	 * Only ids 7, 9, 10, 11, 13, 17, 18 and 19 are mapped; any other id returns null.
	 */
	public static String getWeaponImg(int wid){
		String imgName = null;
		if (wid == 11) {
			imgName = R.weapon.machinegun;
		}else if(wid == 7){
			imgName = R.weapon.uziLong;
		}else if(wid == 10){	
			imgName = R.weapon.sniper;
		}else if(wid == 9){	
			imgName = R.weapon.rocketlauncher;
		}else if(wid == 18){	
			imgName = R.weapon.flamethrower;
		}else if(wid == 19){	
			imgName = R.weapon.shotgun;
		}else if(wid == 17){	
			imgName = R.weapon.grenade;
		}else if(wid == 13){	
			imgName = R.weapon.fist;
		}
		return imgName;
	}
}
