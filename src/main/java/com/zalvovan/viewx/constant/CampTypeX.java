/*
 * Integer codes for the human and ghost camps.
 */
package com.zalvovan.viewx.constant;

public class CampTypeX {
    public final static int human = 1;
    /**
     * 魔王
     */
    public final static int ghost = 0;
}
