package com.car.client.domain.response;

public class EvalOrderResult extends BaseResult {

	//评价接口类
	private static final long serialVersionUID = 1L;

	public EvalOrderData data;
	
	public static class EvalOrderData implements BaseData{

		private static final long serialVersionUID = 1L;
		
		/**
		 * Boxed; null when absent.
		 */
		public Boolean hasDriverReceiving;	// true
		public String carCategoryName;	//  "" 车型名称
		public String carTypeName;	//  "英菲尼迪 QX80" 车型
		public String carColor;	// "黑色" 车辆颜色 
		public String driverName;	// 司机姓名
		public String driveAge;	//  "10年" 驾龄
		public String carLicense;	// 车牌号
		/**
		 * Order status inside the payload, separate from the response-level status block.
		 */
		public Integer bstatus;		// 订单状态

	}
}
