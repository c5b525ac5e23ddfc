/*
 * A protostuff ranking entry that carries only a name, under tag 1.
 */
package com.zalvovan.empire.modules.ranking.model;

import io.protostuff.Tag;

public class RankDto {
	@Tag(1)
	public String name;
}
