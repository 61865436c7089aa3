/*
 * Fallback bitmap and unit helper with no density handling. Bitmaps decode at their stored size
 * and density arguments are ignored, and every unit conversion returns its input unchanged, so 10
 * dip converts to 10 px.
 */
package com.car.client.compat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class BitmapHelperSdk1 implements BitmapHelper.IHelper{

	@Override
	public final Bitmap decodeFile(String pathName,float density) {
		return BitmapFactory.decodeFile(pathName);
	}

	@Override
	public final Bitmap decodeStream(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}

	@Override
	public final Bitmap decodeStream(InputStream is, float density) {
		return decodeStream(is);
	}

	@Override
	public final float dip2px(Context context, float dip) {
		return dip;
	}

	@Override
	public float px2dip(Context context, float pxValue) {
        return pxValue;
    }
	
	@Override
	public float convertUnitToPixel(Context context,int unit,float value) {
		return value;
	}
}
