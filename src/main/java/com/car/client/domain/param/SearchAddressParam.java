/*
 * Address search by city and keyword, with optional coordinates. isNeedLatLng is an Integer flag
 * rather than a boolean.
 */
package com.car.client.domain.param;

public class SearchAddressParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String cityCode;
    public String keyWord;
    public Integer isNeedLatLng;
    public Double lat;
    public Double lng;
}
