/*
 * Integer constants for fifteen unit kinds, numbered 1 through 15.
 */
package com.zalvovan.viewx.stages;

public interface UnitType {
    int Knight = 1, Archer = 2, Tank = 3,Trex = 4, Trexa = 5, Farmer = 6, Tower = 7, Orc = 8, Zombie = 9, Mech = 10,
            YellowGirl = 11,Girl = 12, BlackHat = 13, GreenHat = 14, Kulou = 15;
}
