/*
 * Package payment parameters: package id and quantity. num starts as null rather than 0, and TAG
 * holds the simple class name.
 */
package com.car.client.domain.param;

/**
 * 套餐支付参数
 */
public class PackagePayParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public static final String TAG = PackagePayParam.class.getSimpleName();

    public Integer id;
    public Integer num = null;
}
