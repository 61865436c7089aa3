/*
 * Maps a payment reply whose data holds an Integer money amount and a balance string.
 */
package com.car.client.domain.response;

import java.io.Serializable;

public class OrderPayResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public static final String TAG = OrderPayResult.class.getSimpleName();

    public OrderPayData data;

    public static class OrderPayData implements Serializable{
        private static final long serialVersionUID = 1L;

        /**
         * Boxed, so it is null when the reply leaves it out.
         */
        public Integer money;
        public String balance;
    }

}
