/*
 * Integer codes that tell ground (0) from air (1).
 */
package com.zalvovan.view.constant;

public interface PosType {
    public static final int ground = 0;
    public static final int air = 1;
}
