/*
 * Password reset parameters: the phone, the verification code received and the new password.
 */
package com.car.client.domain.param;

public class ForgetPasswordParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	public String phone;
	public String verificationCode;
	public String password;

}
