/*
 * Integer codes for bullet status effects, compared against BaseBulletT.buffType, where -1 means
 * none.
 */
package com.zalvovan.viewt.models.army.buff;

/**
 * Buff 类型
 */

public interface BuffTypeT {

    int MOVE_SPEED_SLOW = 0;

    int DIZZY = 1;

    int ATK_REDUCT = 2;

    int BURNING = 3;

    int GOD = 4;

}
