/*
 * Parameters carrying only a boxed id, sent alongside the common fields.
 */
package com.car.client.domain.param;

/**
 * 套餐验证参数
 */
public class upmpPreParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public Integer id;
}
