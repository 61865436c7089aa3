/*
 * Request fields shared through BaseParam: channel, device IMEI, app version code and name, user
 * id and login identifier. userId is boxed, so it can stay null.
 */
package com.car.client.domain.param;

import java.io.Serializable;

/**
 * 抽象通用参数
 * 
 * 
 */
public class CommonParam implements Serializable {

	private static final long serialVersionUID = 1L;

	public int channel;
	public String imei;
	public Integer userId;
	public int versionCode;
	public String versionName;
	public String loginIdentifier;
}
