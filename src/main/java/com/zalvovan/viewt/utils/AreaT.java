/*
 * Holds up to MAX units standing in one grid cell, plus an optional reward, in a fixed slot array
 * where size counts the filled slots. add fills the first empty slot, and remove clears the slot
 * holding that exact reference without shifting the others, so gaps can appear and readers must
 * scan all MAX slots.
 */
package com.zalvovan.viewt.utils;

import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.reward.RewardT;

public class AreaT {
    public static final int MAX = 10;
    public GameBlockT[] units = new GameBlockT[MAX];
    public int size;
    public RewardT reward;

    public void clear() {
        clearUnits();
        this.reward = null;
    }

    /**
     * The same unit can be added into two slots; remove then clears only the first of them.
     */
    public boolean add(GameBlockT u) {
        if (size >= MAX) {
            return false;
        }
        for (int i = 0; i < MAX; i++) {
            if (units[i] == null) {
                units[i] = u;
                size++;
                return true;
            }
        }
        return false;
    }

    public boolean remove(GameBlockT u) {
        if (size == 0) {
            return false;
        }
        for (int i = 0; i < MAX; i++) {
            if (units[i] == u) {
                units[i] = null;
                size--;
                return true;
            }
        }
        return false;
    }

    public void clearUnits() {
        // The early return relies on size matching the filled slots; reward is left untouched
        // here.
        if (size == 0) {
            return;
        }
        for (int i = 0; i < MAX; i++) {
            this.units[i] = null;
        }
        this.size = 0;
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
