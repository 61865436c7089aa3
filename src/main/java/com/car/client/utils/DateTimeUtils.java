package com.car.client.utils;

import java.util.Calendar;

public final class DateTimeUtils {
	private DateTimeUtils() {
	}

	/**
	 * 当前时间
	 */
	public static Calendar getCurrentDateTime() {
		return Calendar.getInstance();
	}

	/**
	 * 返回加上days天后的新日期，参数本身不变
	 */
	public static Calendar getDateAdd(Calendar calendar, int days) {
		Calendar c = (Calendar) calendar.clone();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}
}
