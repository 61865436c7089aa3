/*
 * Callback for reporting measured view and screen sizes, plus layout completion.
 */
package org.zq.example.slidingmenu.callback;

public interface SizeCallBack {
	public void getViewSize(int leftW, int leftH, int screenW, int[] widths);
	public void onGlobalLayout();
}
