/*
 * Static holder for one current PlayerDto and user name, shared process-wide.
 */
package com.zalvovan.empire.modules.player.model;

public class Player {
	public static PlayerDto player;
	public static String userName;
}
