/*
 * Terminal lookup request, keyed only by city code, plus the common fields.
 */
package com.car.client.domain.param;

public class TerminalParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String cityCode;
}
