/*
 * Maps a reply that carries an amount string in data.sum, formatted like "0.00" in the sample.
 */
package com.car.client.domain.response;

public class GetUnInvoiceMoneyResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	
	public GetUnInvoiceMoneyData data;
	
	public static class GetUnInvoiceMoneyData implements BaseData{
		/*
{
    "bstatus": {
        "des": "操作成功",
        "code": 100
    },
    "data": {
        "sum": "0.00",
        "iSum": "0.00"
    }
}
		 */
		private static final long serialVersionUID = 1L;
		
		
		/**
		 * Only sum is mapped; the iSum key in the sample has no field here.
		 */
		public String sum;
		
	}
	
	
}
