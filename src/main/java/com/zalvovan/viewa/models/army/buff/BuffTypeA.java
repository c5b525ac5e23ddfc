/*
 * Integer codes for buff kinds, numbered 0 to 3.
 */
package com.zalvovan.viewa.models.army.buff;

public interface BuffTypeA {
    int MOVE_SPEED_SLOW = 0;
    int DIZZY = 1;
    int ATK_REDUCT = 2;
    int BURNING = 3;
}
