package com.car.client.domain.response;

public class NumPackageDetailResult extends BaseResult{

	private static final long serialVersionUID = 1L;

	public NumPackageDetailData  data;
	
	public static final class NumPackageDetailData implements BaseData{

		private static final long serialVersionUID = 1L;
		
		/*	"data": {
		        "price": 1,	//购买价格
		        "id": 1001005,	// 5公里免费	计次套券包id
		        "type": "v",
		        "validDay": 30,	// 有效天数
		        "voucher": 0,	//  0 赠送的券面值  0为不赠送
		        "voucherNum": 0,	//   0 赠送的券数量
		        "voucherValidDay": 0,	//   0  赠送券的有效期
		        "limitMoney": 10,	//  10 单次产生账单的限额
		        "cityCode": "021",
		        "cityName": "上海"
		    },*/
		public Integer id; // 套餐id
        /**
         * Type code as sent, e.g. "v"; compare it as a string.
         */
        public String type;
        public int price; // 套餐价格
        /**
         * Primitive ints read as 0 when absent, the same as an explicit zero; with voucher or
         * voucherNum at 0 nothing is given.
         */
        public int validDay; // 有效天数
        public int voucher; // 赠送的券面值,服务端已经换算好, 倍率版返回具体倍率, 其他为1
        public int voucherNum; // 赠送券数量
        public int voucherValidDay; // 使用券的有效天数
        public int limitMoney; // 单次平台预授权限额
        public String cityCode;
        public String cityName;
		
	}
	
}
