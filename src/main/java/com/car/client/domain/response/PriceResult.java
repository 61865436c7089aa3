package com.car.client.domain.response;

import java.io.Serializable;

/**
 * Maps a price reply with a starting price, a night fee and a time value, all boxed Integers that
 * can be null.
 */
public class PriceResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public static final String TAG = PriceResult.class.getSimpleName();

    public PriceResult.PriceData data;

    public static class PriceData implements Serializable {
        private static final long serialVersionUID = 1L;

        public Integer startingPrice;                //起步价
        public Integer nightFee;                    //夜间费用	费用倍率
        public Integer time;
    }

}
