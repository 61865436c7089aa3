/*
 * Static front for bitmap and unit helpers that routes every call to the IHelper held in IMPL,
 * which starts as BitmapHelperSdk1.
 */
package com.car.client.compat;

import android.content.Context;
import android.graphics.Bitmap;

import com.car.client.MainApp;

import java.io.InputStream;

public class BitmapHelper {
	static IHelper IMPL = new BitmapHelperSdk1();

	public static float dip2px(Context context, float dip) {
		return IMPL.dip2px(context, dip);
	}

	/**
	 * dip 转成整数像素，用应用的 Context，供没有 Context 在手的地方使用。
	 */
	public static int px(int dip) {
		// The cast truncates toward zero, so a result of 4.5 becomes 4. MainApp.getContext is only
		// set once the application's onCreate has run.
		return (int) IMPL.dip2px(MainApp.getContext(), dip);
	}

	interface IHelper {
		Bitmap decodeFile(String pathName, float density);

		Bitmap decodeStream(InputStream is);

		Bitmap decodeStream(InputStream is, float density);

		float dip2px(Context context, float dip);

		float px2dip(Context context, float pxValue);

		float convertUnitToPixel(Context context, int unit, float value);
	}
}
