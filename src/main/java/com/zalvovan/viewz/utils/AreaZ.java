/*
 * Holds up to MAX unit references for one grid cell in a fixed array, with size counting the
 * filled slots. add puts a unit in the first null slot and refuses once size reaches MAX. remove
 * clears the first slot holding that same object by reference, leaving a null gap, so readers must
 * scan every slot rather than the first size.
 */
package com.zalvovan.viewz.utils;

import com.zalvovan.viewz.models.GameBlockZ;

/**
 * aoi 区域格子
 */
public class AreaZ {

    /**
     * Capacity per cell; an eleventh add returns false.
     */
    public final static int MAX = 10;
    public GameBlockZ[] units = new GameBlockZ[MAX];
    public int size;

    public void clear() {
        clearUnits();
    }

    public boolean add(GameBlockZ object) {
        if (size >= MAX) {
            return false;
        }
        for (int a = 0; a < MAX; a++) {
            if (units[a] == null) {
                units[a] = object;
                size++;
                return true;
            }
        }
        return false;
    }

    public boolean remove(GameBlockZ object) {
        if (size == 0) {
            return false;
        }
        for (int a = 0; a < MAX; a++) {
            if (units[a] == object) {
                units[a] = null;
                size--;
                return true;
            }
        }
        return false;
    }

    public void clearUnits() {
        if (size == 0) {
            return;
        }
        for (int a = 0; a < MAX; a++) {
            units[a] = null;
        }
        size = 0;
    }

    public boolean isFull() {
        return size == MAX;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public boolean notEmpty() {
        return size > 0;
    }
}
