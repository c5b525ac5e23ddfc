/*
 * Exposes one shared constant, platform, set to "tap".
 */
package com.zalvovan.android;

public interface GameConfig {
    String platform="tap";
}
