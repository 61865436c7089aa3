package com.car.client.utils;

public final class Enums {
	private Enums() {
	}

	/**
	 * 带描述和编码的枚举类型
	 */
	public interface IType {
		String getDesc();

		int getCode();
	}
}
