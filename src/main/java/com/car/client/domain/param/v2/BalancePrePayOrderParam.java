/*
 * Balance prepay request for an order identified by a boxed id.
 */
package com.car.client.domain.param.v2;

import com.car.client.domain.param.BaseParam;

public class BalancePrePayOrderParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public Integer id;
   

}
