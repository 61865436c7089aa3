/*
 * Maps the time-package catalogue reply as a two-level tree. data.packages lists one TimePackage
 * per type code, and each TimePackage lists its categories, and each category carries its own id,
 * name and price. A caller reads a price by first choosing a type, then a category within it.
 */
package com.car.client.domain.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimePackagesResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public static final String TAG = TimePackagesResult.class.getSimpleName();

    /*
     "data": {
		        "packages": [
		            {
		                "type": "a",	//  "1h" 套餐类型，按照2位小时编码
		                "categorys": [
		                    {
		                        "id": 1101065,	// 大约多少小时不限时长
		                        "name": "舒享型;商务型",	//  "全天不限时；8-18不限时" 套餐类目名称
		                        "price": 38	//  38 套餐价格
		                    },
		                    {
		                        "id": 1101064,	// 大约多少小时不限时长
		                        "name": "豪华型;尊贵型",	//  "全天不限时；8-18不限时" 套餐类目名称
		                        "price": 45	//  45 套餐价格
		                    }
		                ]
		            },
		            ],
		    "bstatus": {
		            "des": "操作成功",
		            "code": 100
		    }
		}
      */

    public TimePackagesData data;

    public static class TimePackagesData implements BaseData {
        private static final long serialVersionUID = 1L;
        public List<TimePackage> packages = new ArrayList<TimePackage>();
    }

    public static class TimePackage implements Serializable {
        private static final long serialVersionUID = 1L;
        public String type;
        /**
         * Named categorys as in the reply key, and left without a default, so it is null if the
         * reply leaves it out.
         */
        public List<TimePackageCategory> categorys;
    }

    public static class TimePackageCategory implements Serializable {
        private static final long serialVersionUID = 1L;
        public Integer id;
        /**
         * Can hold several labels joined by a semicolon, as in the sample.
         */
        public String name;
        public int price;
    }

}
