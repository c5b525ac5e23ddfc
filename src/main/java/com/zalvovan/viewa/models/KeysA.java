/*
 * Reserved byte key codes; DragonA uses NONE for no pending skill key.
 */
package com.zalvovan.viewa.models;

public interface KeysA
{
	static final byte	NONE		= 127;

	static final byte	SELECT_ALL	= 124;
	static final byte	SELECT_CLEAR		= 125;
}
