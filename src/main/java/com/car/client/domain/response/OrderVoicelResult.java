/*
 * Maps a reply that carries one order message: the order id, the display content and an extra data
 * string.
 */
package com.car.client.domain.response;

public class OrderVoicelResult extends BaseResult{

    private static final long serialVersionUID = 1L;

    public static final String TAG = OrderVoicelResult.class.getSimpleName();

    public OrderDetailData data;

    public static class OrderDetailData implements BaseData {
        /**
         *
         *{
         *  "data": {
        "id": 1,
        "content": "已进入实时约车中",
        "ext": "{\"driverName\":\"...\",
        \"driverPhone\":\"...\"}"
        }
        }
         */

        private static final long serialVersionUID = 1L;

        public int id; // 订单主键id
        public String content;
        /**
         * Holds nested JSON as a string, as the escaped sample shows, so callers must parse it a
         * second time to read the fields inside.
         */
        public String ext; // 扩展数据
    }
}
