/*
 * Order evaluation request: a boxed order id and an int lastFlag that defaults to 0.
 */
package com.car.client.domain.param.v2;

import com.car.client.domain.param.BaseParam;

public class EvalOrderParam extends BaseParam {

    private static final long serialVersionUID = 1L;

	//订单ID
	public Integer id;
	public int lastFlag;




}
