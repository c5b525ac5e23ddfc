/*
 * Integer codes for buff kinds, held in a bullet's buffType field, where the reset value -1
 * matches none of them.
 */
package com.zalvovan.viewx.models.army.buff;

public interface BuffTypeX {
    /**
     * 减速
     */
    int MOVE_SPEED_SLOW = 0;
    /**
     * 眩晕
     */
    int DIZZY = 1;
    /**
     * 攻击降低
     */
    int ATK_REDUCT = 2;
    /**
     * 燃烧
     */
    int BURNING = 3;
    /**
     * 无敌
     */
    int GOD = 4;
}
