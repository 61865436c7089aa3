/*
 * Package listing request filtered by package type and city code.
 */
package com.car.client.domain.param;

public class PackagesParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    //套餐类型
    public Integer type;
    //城市服务
    public String cityCode;
}
