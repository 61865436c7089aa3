/*
 * Maps a package-list reply in which each NumPackage has an id, an integer price, a type code and
 * two display strings.
 */
package com.car.client.domain.response;

import java.io.Serializable;
import java.util.List;

public class NumPackagesResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public static final String TAG = NumPackagesResult.class.getSimpleName();


    public NumPackagesResult.NumPackagesData data;

    public static class NumPackagesData implements BaseData {
        private static final long serialVersionUID = 1L;
        /**
         * Has no default value, so it stays null unless the reply supplies numPackages.
         */
        public List<NumPackage> numPackages;
    }

    public static class NumPackage implements Serializable {
    /*:{
			"id": 3,	//套餐包编号
			"price": 10,	//计次套餐价格
			"voucherDesc": "200元",	// 赠送即时券包
			"type": "c",
			"limitMoney": "无限额"	//单次乘车限额
		}*/
        private static final long serialVersionUID = 1L;
        public Integer id;
        /**
         * A plain int, so a missing price reads as 0.
         */
        public int price;
        public String type;
        public String voucherDesc;		//券面值
        public String limitMoneyDesc;

    }

}
