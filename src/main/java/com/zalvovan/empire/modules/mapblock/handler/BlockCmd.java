/*
 * Byte command codes for the map block module, numbered one to five.
 */
package com.zalvovan.empire.modules.mapblock.handler;

public interface BlockCmd {
	
	byte INFO = 1;
	byte ADD = 2;
	byte REMOVE = 3;
	byte EXCHNAGE = 4;

	byte UPDATE_DATA = 5;

}
