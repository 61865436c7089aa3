/*
 * Maps a pre-payment reply whose data supplies a payment URL and a public key string, both left
 * for the caller to use.
 */
package com.car.client.domain.response;

import java.io.Serializable;

public class PreAliPayResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public static final String TAG = PreAliPayResult.class.getSimpleName();

    public PreAliPayData data;

    public static class PreAliPayData implements Serializable {
        private static final long serialVersionUID = 1L;

        public String payUrl;
        public String publicKey;
    }

}
