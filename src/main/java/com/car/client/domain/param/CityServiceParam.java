/*
 * Request parameters pairing a city code with a service id, alongside the common fields.
 */
package com.car.client.domain.param;

public class CityServiceParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String cityCode;
    public Integer serviceId;
}
