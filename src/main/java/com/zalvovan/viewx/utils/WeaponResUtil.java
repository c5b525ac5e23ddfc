/*
 * Maps a weapon type number to its icon path and its display string key. Only types 7 to 11 are
 * recognized.
 */
package com.zalvovan.viewx.utils;

import com.zalvovan.R;

public class WeaponResUtil {
    public static String getImgPath(int type){
        // Unknown types fall back to the machine gun icon; types 7 and 8 share the same icon.
        String icon = R.weapon.machinegun;
        switch (type){
            case 7:
                icon = R.weapon.uziLong;
                break;
            case 8:
                icon = R.weapon.uziLong;
                break;
            case 9:
                icon = R.weapon.rocketlauncher;
                break;
            case 10:
                icon = R.weapon.sniper;
                break;
            case 11:
                icon = R.weapon.machinegun;
                break;
        }
        return icon;
    }
    public static String getName(int type){
        // Unknown types return an empty string rather than null.
        String icon ="";
        switch (type){
            case 7:
                icon = R.strings.uzi;
                break;
            case 8:
                icon = R.strings.uzi;
                break;
            case 9:
                icon = R.strings.rocketlauncher;
                break;
            case 10:
                icon = R.strings.sniper;
                break;
            case 11:
                icon = R.strings.machinegun;
                break;
        }
        return icon;
    }
}
