/*
 * Order payment parameters: a primitive payment type and the boxed order id.
 */
package com.car.client.domain.param;

public class OrderPayParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public int payType;
    public Integer id;
}
