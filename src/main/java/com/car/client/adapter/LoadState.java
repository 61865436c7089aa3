package com.car.client.adapter;

/**
 * Load state for paged lists. Each value's meaning is given in Chinese just above it.
 */
public enum LoadState {
	/* 加载完成 */
	DONE,
	/* 加载中 */
	LOADING,
	/* 禁用加载 */
	DISABLE;
}
