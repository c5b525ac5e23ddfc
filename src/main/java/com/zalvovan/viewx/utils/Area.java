/*
 * Holds up to ten unit references for one grid cell, plus an optional reward, in a fixed-size
 * array so adding and removing never allocate. size counts filled slots and stays in step only
 * while changes go through add, remove and clearUnits.
 */
package com.zalvovan.viewx.utils;

import com.zalvovan.viewx.models.GameBlockX;
import com.zalvovan.viewx.models.reward.RewardX;

public class Area {
    //max 10
    public static final int MAX = 10;
    //每个区域当前的单位数
    public int size;
    //每个区域里面有哪些单位 对象，大小开销固定
    public GameBlockX[] units = new GameBlockX[MAX];

    public RewardX reward;

    public void clear() {
        clearUnits();
        reward = null;
    }

    /**
     * Takes the first null slot, so gaps left by remove are reused; duplicates are not checked, so
     * the same unit added twice fills two slots.
     */
    public boolean add(GameBlockX u) {
        if (size >= MAX) return false;
        int i = 0;
        while (i < MAX) {
            if (units[i] == null) {
                units[i] = u;
                size++;
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Matches by reference and clears only the first slot holding u.
     */
    public boolean remove(GameBlockX u) {
        if (size == 0) return false;
        int i = 0;
        while (i < MAX) {
            if (units[i] == u) {
                units[i] = null;
                size--;
                return true;
            }
            i++;
        }
        return false;
    }

    public void clearUnits() {
        if (size == 0) return;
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
