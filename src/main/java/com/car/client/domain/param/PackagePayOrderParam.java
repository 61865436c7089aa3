/*
 * Package payment parameters that pair a package id with an order id.
 */
package com.car.client.domain.param;

/**
 * 套餐支付参数
 */
public class PackagePayOrderParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public Integer id;
    public Integer orderId;
}
