/*
 * Per-unit tech levels, each starting at 1, read and raised by TechHelperA.
 */
package com.zalvovan.viewa.stages.tech;

public class TechA {

    public int tankLevel = 1;
    public int trexLevel = 1;
    public int mechLevel = 1;
    public int orcLevel = 1;
}
