/*
 * Prepay charge request holding only the amount to pay, plus the common fields.
 */
package com.car.client.domain.param;

public class ChargePrePayParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public Integer payPrice;
}
