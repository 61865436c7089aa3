/*
 * Queries the user's packages filtered by the isAvailable flag, which defaults to false.
 */
package com.car.client.domain.param;

public class MyPackageParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public boolean isAvailable;

}
