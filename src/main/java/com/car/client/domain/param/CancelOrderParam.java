/*
 * Cancel-order parameters carried as a single prebuilt JSON string, plus the common fields.
 */
package com.car.client.domain.param;

public class CancelOrderParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String jsonParam;

}
