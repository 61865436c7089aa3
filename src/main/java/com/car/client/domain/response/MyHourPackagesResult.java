package com.car.client.domain.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyHourPackagesResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public static final String TAG = MyHourPackagesResult.class.getSimpleName();

    /*
     "data": {
		        "packages": [
		            {
		                "id": 30,
		                "packageId": 1101063,	// 大约多少小时不限时长
		                "type": "a",	//  "1h" 套餐类型，按照2位小时编码
		                "validDay": 30,	//  30 有效天数
		                "buyTime": "2014-02-14 10:35:12",	//  "2014-02-14 10:35:12" 购买时间
		                "status": 1,	//  1 时间套餐的状态，1=有效 0=已过期 2=已用完
		                "useTime": 0	//  0h0min 时间套餐使用时间
		            },],
		        "bstatus": {
		            "des": "操作成功",
		            "code": 100
		        }
		    }
      */
   public MyHourPackagesData data;

    public static class MyHourPackagesData implements BaseData {
        private static final long serialVersionUID = 1L;
        /**
         * Starts empty, so an absent key leaves this list empty rather than null.
         */
        public List<HourPackage> hourPackages = new ArrayList<HourPackage>();
    }

    /**
     * One purchased time package; fields bind to JSON keys by name.
     */
    public static class HourPackage implements Serializable {
        private static final long serialVersionUID = 1L;

        public static final String TAG = HourPackage.class.getSimpleName();

        /**
         * Boxed ids are null when absent.
         */
        public Integer id;			//购买记录ID
        public Integer packageId;	//计时套餐ID
        /**
         * Primitive ints here read as 0 when absent; for status that means expired.
         */
        public int validDay;
        public String type;
        public String buyTime;
        /**
         * 时间套餐的状态，1=有效 0=已过期 2=已用完
         */
        public int status;
        /**
         * 剩余时间（分钟）
         */
        public int useTime;
    }
}
