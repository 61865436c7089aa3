/*
 * Phone-and-code login fields, the same fields as LoginParam in the parent package.
 */
package com.car.client.domain.param.v2;

import com.car.client.domain.param.BaseParam;

public class LoginParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String phone;
    public String code;

}
