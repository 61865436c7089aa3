/*
 * Callback with no arguments, invoked when a list wants more items loaded.
 */
package com.car.client.adapter;

public interface OnLoadMoreListener {
	public void onLoad();
}
