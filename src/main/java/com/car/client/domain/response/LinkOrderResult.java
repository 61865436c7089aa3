/*
 * Maps a reply whose data lists the ids that the server reports as successful.
 */
package com.car.client.domain.response;

import java.io.Serializable;
import java.util.List;

public class LinkOrderResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	
	public LinkOrderData data;
	
	
	public static class LinkOrderData implements Serializable{

		private static final long serialVersionUID = 1L;
		

		
		/**
		 * The sample gives [46, 45]; the ids keep the order in which the reply lists them.
		 */
		public List<Integer> successIds;
		
	}
	
	/*
{
    "bstatus": {
        "des": "操作成功",
        "code": 100
    },
    "data": {
        "successIds":  [
            46,
            45
        ]
    }
}
	 */

}
