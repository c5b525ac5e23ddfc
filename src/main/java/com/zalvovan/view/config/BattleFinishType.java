/*
 * Four battle finish outcomes: win, lose, cancel and timeout.
 */
package com.zalvovan.view.config;

public enum BattleFinishType {
	WIN, LOSE, 
	CANCEL, TIMEOUT;
}
