/*
 * Maps the detail reply for one time package: its id, type code, price, overage fields, city,
 * service description and category.
 */
package com.car.client.domain.response;

public class TimePackageDetailResult extends BaseResult{

	private static final long serialVersionUID = 1L;

	public TimePackageDetailData  data;
	
	public static final class TimePackageDetailData implements BaseData{

		private static final long serialVersionUID = 1L;
		
		public Integer id; // 套餐id
        public String type;
        public int price; // 套餐价格
        public int distance; // 超出距离
        public int overDistancePrice; // 超出金额
        public int overTimePrice; // 超出分钟
        public String cityCode;
        public String cityName;
        public String serviceDesc;
        /**
         * Boxed, so a missing categoryId stays null, while the int fields read 0 when they are not
         * set.
         */
        public Integer categoryId;
        public String categoryName;
		
	}
}
