/*
 * A purchase request whose valueOf fills both fields in one call, ready to encode under tags 1 and
 * 2.
 */
package com.zalvovan.empire.modules.shop.model;

import io.protostuff.Tag;

/**
 * Buys num of the weapon with base data id.
 */
public class ReqBuy {
	@Tag(1)
	public int id;
	@Tag(2)
	public int num;

	public static ReqBuy valueOf(int id, int num) {
		ReqBuy req = new ReqBuy();
		req.id = id;
		req.num = num;
		return req;
	}
}
