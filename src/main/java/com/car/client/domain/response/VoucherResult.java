/*
 * Maps a voucher reply whose data gives money as an Integer and balance as a string, for example
 * 200 and "200.0" in the sample.
 */
package com.car.client.domain.response;

import java.io.Serializable;

public class VoucherResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	
	/*
	 "data": {
		        "money": 200,
		        "balance": "200.0"
		    },
		    "bstatus": {
		        "des": "操作成功",
		        "code": 100
		    }
		}
	 */
	
	  public VoucherResult.VoucherData data;

	  public static class VoucherData implements Serializable{
	        private static final long serialVersionUID = 1L;
	        public Integer money;
	        public String balance;
	    }
   
}
