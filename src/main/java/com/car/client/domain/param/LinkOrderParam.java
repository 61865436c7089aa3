/*
 * Links orders by a list of order ids, plus the common fields.
 */
package com.car.client.domain.param;

import java.util.List;

/**
 * 套餐订单关联参数
 */
public class LinkOrderParam extends BaseParam{

    private static final long serialVersionUID = 1L;

    public List<Integer> orderIds;

}
