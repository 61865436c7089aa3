/*
 * Maps any reply whose data is a plain string, alongside the status block.
 */
package com.car.client.domain.response;

public class StringResult extends BaseResult{

	private static final long serialVersionUID = 1L;
	
	public String data;
	
}
