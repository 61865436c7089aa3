/*
 * Maps an address search reply: a list of Address entries, which compare by name only.
 */
package com.car.client.domain.response;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	
	public SearchAddressData data;
	
	public static class SearchAddressData implements BaseData{

		private static final long serialVersionUID = 1L;
		
		public List<Address> addresses = new ArrayList<Address>();
        
		
	}

}
