package com.car.client.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.car.client.MainApp;

/**
 * 读写应用默认的SharedPreferences
 */
public final class DataUtils {
	private DataUtils() {
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(MainApp.getContext());
	}

	public static String getPreferences(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static boolean getPreferences(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void putPreferences(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static void putPreferences(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void removePreferences(String key) {
		prefs().edit().remove(key).commit();
	}
}
