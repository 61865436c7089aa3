/*
 * Category request for one city code, sent with the common fields.
 */
package com.car.client.domain.param.v2;

import com.car.client.domain.param.BaseParam;

public class CategoryParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String cityCode;

}
