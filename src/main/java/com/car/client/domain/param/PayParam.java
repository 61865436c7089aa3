/*
 * Payment request carrying a primitive id that defaults to 0 when unset.
 */
package com.car.client.domain.param;

public class PayParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	public int id;

}
