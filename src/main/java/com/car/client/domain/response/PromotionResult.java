/*
 * Maps the promotion reply: a list of CustomerPromotion entries, each with a title, an image and a
 * link, under data.promotions.
 */
package com.car.client.domain.response;

import java.io.Serializable;
import java.util.List;

public class PromotionResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	public static final String TAG = PromotionResult.class.getSimpleName();
	
	/*
{	
	"data":{
		"promotions":[{
			"promotionTitle":"机场特惠",
			"promotionImage":"...",
			"promotionUrl":"...",
		},{
			"promotionTitle":"4.9周末低至两折",
			"promotionImage":"...",
			"promotionUrl":"...",
		}]
	},
	"bstatus":{
		"code":100,
		"des":"操作成功"
	}
}*/
	
	public PromotionData data;
	
	public static class PromotionData implements Serializable{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Has no default value, so it is null unless the reply supplies promotions.
		 */
		public List<CustomerPromotion> promotions;
	}

}
