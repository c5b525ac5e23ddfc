/*
 * Holds up to MAX (8) unit references for one grid cell, plus an optional reward. add fills the
 * first null slot and remove nulls the slot holding the same reference, so free slots can sit
 * between used ones and readers scan all MAX slots. size counts the non-null slots and drives
 * isFull, isEmpty and notEmpty.
 */
package com.zalvovan.viewy.utils;

import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.reward.RewardY;

public class AreaY {
    public static final int MAX = 8;

    /**
     * 已经添加的size
     */
    public int size;
    public GameBlockY[] units;
    public RewardY reward;

    public AreaY() {
        units = new GameBlockY[MAX];
    }

    public void clear() {
        clearUnits();
        reward = null;
    }

    public boolean add(GameBlockY u) {
        if (size >= MAX)
            return false;
        // There is no duplicate check, so adding the same unit twice takes two slots.
        for (int i = 0; i < MAX; i++) {
            if (units[i] == null) {
                units[i] = u;
                size++;
                return true;
            }
        }
        return false;
    }

    public boolean remove(GameBlockY u) {
        if (size == 0)
            return false;
        for (int i = 0; i < MAX; i++) {
            // Matches by reference with ==, and only the first matching slot is cleared.
            if (units[i] == u) {
                units[i] = null;
                size--;
                return true;
            }
        }
        return false;
    }

    public void clearUnits() {
        if (size == 0)
            return;
        for (int i = 0; i < MAX; i++) {
            units[i] = null;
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
