/*
 * An empty Data subclass, told apart only by its class.
 */
package com.zalvovan.empire.modules.mapblock.model;

public class TrexData extends Data {
}
