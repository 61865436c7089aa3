/*
 * Night fee lookup parameters, keyed only by city code, plus the common fields.
 */
package com.car.client.domain.param;

/**
 * 夜间价格参数
 */
public class NightFeeParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String cityCode;
}
