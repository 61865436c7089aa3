/*
 * Requests one order's details by its numeric id. An id that is never set stays 0.
 */
package com.car.client.domain.param;

public class OrderDetailParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public int orderId;

}
