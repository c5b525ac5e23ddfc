/*
 * Plain holder of an id named mid, a price and an image, with no behavior.
 */
package com.zalvovan.viewa.stages.tech;

public class TechInfo {

    public int mid;
    public int price;
    public String image;
}
