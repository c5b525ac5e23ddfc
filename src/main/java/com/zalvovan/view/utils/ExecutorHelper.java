/*
 * Holds one shared single-thread scheduled executor, so tasks given to it run one after another.
 */
package com.zalvovan.view.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ExecutorHelper {
	public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
}
