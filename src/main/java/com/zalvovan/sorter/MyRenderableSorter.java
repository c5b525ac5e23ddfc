package com.zalvovan.sorter;

import com.badlogic.gdx.graphics.g3d.utils.DefaultRenderableSorter;

/**
 * Sorts as libGDX's default: opaque renderables first, front to back, then blended ones (the
 * shadow quads) back to front.
 */
public class MyRenderableSorter extends DefaultRenderableSorter {
}
