/*
 * Maps a reply whose data is one CustomerOrder object.
 */
package com.car.client.domain.response;

public class OrderResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public static final String TAG = OrderResult.class.getSimpleName();

    public CustomerOrder data;
}
