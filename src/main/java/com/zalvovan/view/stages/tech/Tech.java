/*
 * Holds eight public level counters, one per unit or building name, each starting at 1.
 */
package com.zalvovan.view.stages.tech;

public class Tech {
    public int farmerLevel = 1;
    public int knightLevel = 1;
    public int archerLevel = 1;
    public int tankLevel = 1;
    public int trexLevel = 1;
    public int airplaneLevel = 1;
    public int towerLevel = 1;
    public int greenhatLevel = 1;
}
