/*
 * Login parameters that add no fields, so only the inherited common parameters are sent.
 */
package com.car.client.domain.param;

public class ClientLoginParam extends BaseParam {

    private static final long serialVersionUID = 1L;

}
