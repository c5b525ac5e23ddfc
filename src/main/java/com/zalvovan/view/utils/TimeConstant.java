package com.zalvovan.view.utils;

/**
 * 时间常量
 */
public interface TimeConstant {
	/** 一秒所对应的毫秒数 */
	int ONE_SECOND_MILLISECOND = 1000;

	/** 一分钟所对应的秒 */
	int ONE_MINUTE_SECOND = 60;

	/** 一分钟所对应的毫秒数 */
	int ONE_MINUTE_MILLISECOND = 60 * ONE_SECOND_MILLISECOND;

	/** 一小时所对应的秒 */
	long ONE_HOUR_SECOND = 60 * ONE_MINUTE_SECOND;

	/** 一小时所对应的毫秒数 */
	int ONE_HOUR_MILLISECOND = 60 * ONE_MINUTE_MILLISECOND;

	/** 一天所对应的秒 */
	long ONE_DAY_SECOND = 24 * ONE_HOUR_SECOND;

	/** 一天所对应的毫秒数 */
	int ONE_DAY_MILLISECOND = 24 * ONE_HOUR_MILLISECOND;
}
