/*
 * Returns initialized map data for ID 0 (MapDataY) or 1 (MapDataY2); any other ID yields null.
 */
package com.zalvovan.viewy.stages.map;

public class MapHepler {
    public static MapDataBase getMapData(int mapID) {
        MapDataBase mapDataBase = null;
        if (mapID == 0) {
            mapDataBase = new MapDataY();
            mapDataBase.init();
        } else if (mapID == 1) {
            mapDataBase = new MapDataY2();
            mapDataBase.init();
        }
        return mapDataBase;
    }
}
