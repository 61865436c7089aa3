/*
 * Fetches one package's details by its boxed id, plus the common fields.
 */
package com.car.client.domain.param;

public class PackageDetailParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public Integer id;

}
