/*
 * Maps a reply whose data holds one money amount as a string; its nested type reuses the name
 * GetUnInvoiceMoneyData.
 */
package com.car.client.domain.response;

public class GetPreMoneyResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	
	public GetUnInvoiceMoneyData data;
	
	public static class GetUnInvoiceMoneyData implements BaseData{
		private static final long serialVersionUID = 1L;
		
		public String money;
		
	}
	
	
}
