/*
 * Price quote request giving service, car category, terminal, city, and start and end coordinates.
 * Every field is boxed, so unused ones can stay null.
 */
package com.car.client.domain.param;

/**
 * 订单价格参数
 */
public class PriceParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public Integer serviceId;
    public Integer categoryId;
    public Integer terminalId;
    public String cityCode;
    public Double fromLatitude;
    public Double fromLongitude;
    public Double toLatitude;
    public Double toLongitude;


}
