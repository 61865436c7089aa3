/*
 * Prepay request for an order, giving the amount to pay and the order number.
 */
package com.car.client.domain.param;

public class OrderPrePayParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public Integer payPrice;
   
    public String orderNo;
}
