package com.car.client.utils;

public final class BusinessUtils {
	private BusinessUtils() {
	}

	/**
	 * 11位手机号码，以1开头
	 */
	public static boolean checkPhoneNumber(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * 去掉空格、横线和+86前缀，例如"+86 138-0013-8000"得到"13800138000"
	 */
	public static String formatPhoneNum(String phone) {
		if (phone == null) {
			return null;
		}
		String num = phone.replaceAll("[\\s-]", "");
		if (num.startsWith("+86")) {
			num = num.substring(3);
		}
		return num;
	}

	/**
	 * 不是整数时返回0
	 */
	public static int parseInteger(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
