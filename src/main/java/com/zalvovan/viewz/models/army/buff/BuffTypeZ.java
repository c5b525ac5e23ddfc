/*
 * Integer codes for buff kinds, stored in BuffZ.type.
 */
package com.zalvovan.viewz.models.army.buff;

public interface BuffTypeZ {
	/**减速*/
	int MOVE_SPEED_SLOW = 0;
	/**眩晕*/
	int DIZZY = 1;
	/**攻击降低*/
	int ATK_REDUCT = 2;
}
