/*
 * Password change parameters: the current password and the new one.
 */
package com.car.client.domain.param;

public class PasswordParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	public String password;
	public String newPassword;

}
