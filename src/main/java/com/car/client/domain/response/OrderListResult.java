/*
 * Maps an order-list reply: a totalNum count plus a list of CustomerOrder entries, whose status
 * codes can be read as text through CustomerOrder.ORDER_STATUS_MAP.
 */
package com.car.client.domain.response;

import java.util.List;

public class OrderListResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    
    public static final String TAG = OrderListResult.class.getSimpleName();
    
    public OrderListData data;
    
    public static class OrderListData implements BaseData{
        private static final long serialVersionUID = 1L;
        /*
        {
            "totalNum": 6,
            "orders": [
            {
                "createTime": "2013-11-12 10:49",
                "orderStatusCode": 0,
                "bookTime": "2013-11-13 10:49",
                "bookType": 1,
                "from": "北京市北京市海淀区三里屯",
                "to": "北京市北京市朝阳区",
                "id": 1234
            },
            {
                "createTime": "2013-11-12 08:49",
                "orderStatusCode": 1,
                "bookTime": "2013-11-14 08:49",
                "bookType": 2,
                "from": "北京市北京市丰台区北京南站西路",
                "to": "",
                "id": 2234
            }]
        }
      */
        public int totalNum;
        /**
         * Entries compare and hash by id alone, so a CustomerOrder built with only an id finds the
         * matching order in this list through contains or indexOf.
         */
        public List<CustomerOrder> orders;
        
    }
    
}
