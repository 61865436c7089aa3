/*
 * Represents one order in list or single-order replies, and keeps a static table that turns a
 * numeric order status into display text. Equality and hashing use only the id, so orders from a
 * refreshed list match earlier copies by id even when their other fields differ.
 */
package com.car.client.domain.response;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomerOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * LinkedHashMap keeps insertion order, so iteration yields the statuses in the ascending code
     * order of the puts below; code 8 is never added, so get(8) returns null.
     */
    public static final Map<Integer, String> ORDER_STATUS_MAP = new LinkedHashMap<Integer, String>();

    public static final String TAG = CustomerOrder.class.getSimpleName();

    static {
        //所有订单状态
        ORDER_STATUS_MAP.put(0, "下单成功等待抢单");
        ORDER_STATUS_MAP.put(1, "无司机抢单");
        ORDER_STATUS_MAP.put(2, "已抢单等待预授权");
        ORDER_STATUS_MAP.put(3, "订单超时未预授权");
        ORDER_STATUS_MAP.put(4, "订单取消");
        ORDER_STATUS_MAP.put(5, "预授权进行中");
        ORDER_STATUS_MAP.put(6, "预授权失败");
        ORDER_STATUS_MAP.put(7, "预授权成功等待用车");
        ORDER_STATUS_MAP.put(9, "订单取消等待扣款");
        ORDER_STATUS_MAP.put(10, "预订未到已扣款");
        ORDER_STATUS_MAP.put(11, "乘客已上车");
        ORDER_STATUS_MAP.put(12, "订单完成");
        ORDER_STATUS_MAP.put(13, "订单取消扣款成功");
        ORDER_STATUS_MAP.put(14, "订单取消扣款失败");
        ORDER_STATUS_MAP.put(15, "订单完成扣款成功");
        ORDER_STATUS_MAP.put(16, "订单完成扣款失败");
        ORDER_STATUS_MAP.put(17, "订单完成扣款成功");
    }

    /**
     * 订单ID
     */
    public int id;

    /**
     * 订单状态，见 ORDER_STATUS_MAP
     */
    public Integer orderStatusCode;
    /**
     * 预约时间
     */
    public String bookTime;
    public Integer bookType;

    /**
     * 起点
     */
    public String fromAddress = "";
    public String orderNo = "";	// 订单编号
    public Integer payMoney;
    public String serviceTypeName = "";	// 服务类型名称

    public CustomerOrder() {
    }

    /**
     * Builds an order that holds only its id, which is enough for equals and hashCode; passing a
     * null Integer throws NullPointerException when it is unboxed.
     */
    public CustomerOrder(Integer id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For id 1234 the hash is 31 * 1 + 1234 = 1265.
        result = prime * result + id;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CustomerOrder other = (CustomerOrder) obj;
        if (id != other.id)
            return false;
        return true;
    }

}
