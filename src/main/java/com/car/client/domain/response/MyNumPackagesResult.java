package com.car.client.domain.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyNumPackagesResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public static final String TAG = MyNumPackagesResult.class.getSimpleName();

    public MyNumPackagesResult.MyNumPackagesData data;

    public static class MyNumPackagesData implements BaseData {
        private static final long serialVersionUID = 1L;
        /**
         * Starts empty, so an absent key leaves this list empty rather than null.
         */
        public List<NumPackage> timePackages = new ArrayList<NumPackage>();
    }

    /**
     * One purchased count package; fields bind to JSON keys by name.
     */
    public static class NumPackage implements Serializable {
        private static final long serialVersionUID = 1L;

        public static final String TAG = NumPackage.class.getSimpleName();

        /**
         * Boxed; null when absent.
         */
        public Integer id;
        public Integer packageId;   //计次套餐ID
        public String type;         //计次套餐类型
        /**
         * Absent primitive values read as 0; for status that means expired, for useNum none
         * remaining.
         */
        public int validDay;
        public String buyTime;
        /**
         * 计次套餐的状态，1=有效 0=已过期 2=已用完
         */
        public int status;
        /**
         * 单次乘车限额
         */
        public int limitMoney;
        /**
         * 剩余次数
         */
        public int useNum;
        /*{
            "id: 20,
            "packageId": 1001005,	// 5公里免费
            "type": "Z",	//  "50y" 券包类型，v=优惠券，p=付费优惠券 y=元
            "validDay": 30,		// 有效天数
            "buyTime": "2014-02-14 15:04:29",	//  "2014-02-14 15:04:29" 购买套餐时间
            "status": 1,	// 已购买计次套餐的状态，1=有效 0=已过期 2=已用完 4=等待支付 5=支付失败
            "limitMoney": 10,	//  10 单次乘车限额
            "useNum": 2	// 剩余次数
        },*/
    }


}
