/*
 * Parsed reply to both text and voice order submission (SUBMIT_TEXT_ORDER and SUBMIT_VOICE_ORDER),
 * carrying an order id and driverNum.
 */
package com.car.client.domain.response.v2;

import com.car.client.domain.response.BaseResult;

public class SubmitOrderResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    
    public static final String TAG = SubmitOrderResult.class.getSimpleName();

    public SubmitOrderData data;

    public static class SubmitOrderData implements BaseData {
        private static final long serialVersionUID = 1L;

        public Integer id;

        public Integer driverNum;
    }
}
