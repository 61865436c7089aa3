/*
 * Serializable base that each parameter class here extends, so every request carries the shared
 * CommonParam.
 */
package com.car.client.domain.param;

import java.io.Serializable;

/**
 * 抽象业务参数
 * 
 */
public class BaseParam implements Serializable {

	private static final long serialVersionUID = 1L;

	public CommonParam cparam;

}
