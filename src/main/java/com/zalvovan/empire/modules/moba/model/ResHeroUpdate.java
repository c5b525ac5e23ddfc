/*
 * Tagged pair of a seat index and a hero id.
 */
package com.zalvovan.empire.modules.moba.model;

import io.protostuff.Tag;

/**
 * The hero chosen for the seat at index.
 */
public class ResHeroUpdate {
    @Tag(1)
    public int index;
    @Tag(2)
    public int heroId;
}
