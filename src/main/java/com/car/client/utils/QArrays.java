package com.car.client.utils;

import java.util.Collection;

public final class QArrays {
	private QArrays() {
	}

	/**
	 * null或没有元素时返回true
	 */
	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}
}
