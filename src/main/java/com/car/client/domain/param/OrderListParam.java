/*
 * Paged order list request that defaults to page 1 with 10 orders per page.
 */
package com.car.client.domain.param;

public class OrderListParam extends BaseParam {

    private static final long serialVersionUID = 1L;
    
    public int pageNo = 1;
    public int pageSize = 10;

}
