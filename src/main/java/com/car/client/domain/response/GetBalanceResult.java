/*
 * Maps a balance reply whose data holds the balance as a string; the payload implements
 * Serializable directly rather than BaseData.
 */
package com.car.client.domain.response;

import java.io.Serializable;

public class GetBalanceResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	public static final String TAG = GetBalanceResult.class.getSimpleName();
	
	public Balance data;
	
	public static class Balance implements Serializable{

		private static final long serialVersionUID = 1L;
    
		public String balance;
		
	}
}
