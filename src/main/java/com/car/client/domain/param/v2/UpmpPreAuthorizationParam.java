/*
 * Pre-authorization request carrying a boxed id. Its explicit no-argument constructor does nothing
 * beyond what the default one would.
 */
package com.car.client.domain.param.v2;

import com.car.client.domain.param.BaseParam;

public class UpmpPreAuthorizationParam extends BaseParam {

    public UpmpPreAuthorizationParam() {
    }

    private static final long serialVersionUID = 1L;

    public Integer id;
}
