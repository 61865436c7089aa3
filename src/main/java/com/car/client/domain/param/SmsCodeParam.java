/*
 * SMS code parameters: the phone number and its verification code.
 */
package com.car.client.domain.param;

public class SmsCodeParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String phone;
    public String verificationCode;
}
