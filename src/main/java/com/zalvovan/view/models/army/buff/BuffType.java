package com.zalvovan.view.models.army.buff;

/**
 * Buff subtypes for parameters changed at run time; the ints are stored in fields such as
 * buffType.
 */
public interface BuffType {
    //buff type 实时参数修改的 细分Type
    public static final int MOVE_SPEED_SLOW = 0;// 减速 buff
    public static final int DIZZY = 1;      // 眩晕 buff
    public static final int ATK_REDUCT = 2; // 攻击力降低 buff
    public static final int BURNING = 3;    // 灼烧
}
