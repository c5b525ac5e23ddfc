/*
 * Integer codes for three view modes, numbered 0 to 2.
 */
package com.zalvovan.view.constant;

public interface ViewType {
    public static final int GOD = 0;
    public static final int FLLOW = 1;
    public static final int FOUCS = 2;

}
