/*
 * Reports a failed order payment, identified by the order number.
 */
package com.car.client.domain.param;

public class PayOrderFailParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String orderNo;
}
