/*
 * Gives the version-check answer its own type while reusing every field of ClientLoginResult.
 */
package com.car.client.domain.response;

/**
 * 版本检查的返回，与ClientLoginResult相同：data.upgradeInfo
 */
public class CheckVersionResult extends ClientLoginResult {

	private static final long serialVersionUID = 1L;
}
