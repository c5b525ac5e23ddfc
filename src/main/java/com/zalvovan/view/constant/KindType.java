/*
 * Integer kind codes 0 to 5, declared as interface constants so implementing classes can use them
 * unqualified.
 */
package com.zalvovan.view.constant;

public interface KindType {
    public static final int base = 0;
    public static final int bullet = 1;
    public static final int building = 2;
    public static final int army = 3;
    public static final int reward = 4;
    public static final int mine = 5;
}
