/*
 * Maps the night-fee reply; its payload keeps only the description text of the night service
 * period.
 */
package com.car.client.domain.response;

public class NightFeeResult extends BaseResult{

	private static final long serialVersionUID = 1L;

	public static String TAG = NightFeeResult.class.getSimpleName();

	/*
	data":{
		"nightFee":"50%",	//"超过20公里 公里数超出后每公里1元 三环内X2倍收费"
		"desc":"23:00至8:00为夜间服务费。"

		}*/





	public NightFeeData  data;
	
	public static class NightFeeData  implements BaseData {
		private static final long serialVersionUID = 1L;

		/**
		 * Only desc is mapped; the nightFee key in the sample has no field.
		 */
		public String desc;   //标题
		
	}
	
	
}
