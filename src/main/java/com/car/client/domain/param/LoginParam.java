/*
 * Phone-and-code login parameters, alongside the common fields from BaseParam.
 */
package com.car.client.domain.param;

public class LoginParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String phone;
    public String code;

}
