package com.car.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * One of the four booking buttons on the home page (half day, full day, airport, on demand).
 * Text and icon come from the layout (android:text, android:drawableTop).
 */
public class HomeMenuButton extends Button {

	public HomeMenuButton(Context context) {
		super(context);
	}

	public HomeMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
