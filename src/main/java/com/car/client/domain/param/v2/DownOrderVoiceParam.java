/*
 * Carries a primitive order id, which defaults to 0, alongside the common fields.
 */
package com.car.client.domain.param.v2;

import com.car.client.domain.param.BaseParam;

public class DownOrderVoiceParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	public int orderId;


}
