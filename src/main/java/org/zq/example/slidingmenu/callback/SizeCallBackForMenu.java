package org.zq.example.slidingmenu.callback;

import android.widget.Button;

/**
 * Sizes the children of MenuHorizontalScrollView: the placeholder is as wide as the menu, but
 * leaves the menu button on screen when the menu is open; the page is one screen wide.
 */
public class SizeCallBackForMenu implements SizeCallBack {

	private final Button menuBtn;
	private int btnWidth;

	public SizeCallBackForMenu(Button menuBtn) {
		this.menuBtn = menuBtn;
	}

	@Override
	public void onGlobalLayout() {
		btnWidth = menuBtn.getMeasuredWidth();
	}

	@Override
	public void getViewSize(int leftW, int leftH, int screenW, int[] widths) {
		widths[0] = Math.min(leftW, screenW - btnWidth);
		for (int i = 1; i < widths.length; i++) {
			widths[i] = screenW;
		}
	}
}
