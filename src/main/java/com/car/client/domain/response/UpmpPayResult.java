/*
 * Maps a payment reply whose data holds one tn string; the data type implements Serializable
 * rather than BaseData.
 */
package com.car.client.domain.response;

import java.io.Serializable;

public class UpmpPayResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public static final String TAG = UpmpPayResult.class.getSimpleName();

    public UpmpPayData data;

    public static class UpmpPayData implements Serializable {
        private static final long serialVersionUID = 1L;

        public String tn;
    }

}
