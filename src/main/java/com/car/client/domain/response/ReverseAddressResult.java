/*
 * Maps a reply whose data is one Address.
 */
package com.car.client.domain.response;

public class ReverseAddressResult extends BaseResult {
	
		private static final long serialVersionUID = 1L;
		
		public Address data;        
		

}
