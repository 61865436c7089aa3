/*
 * Common parent of the reply classes: it carries the bstatus block, and BaseData is an empty
 * marker that subclass payload types implement.
 */
package com.car.client.domain.response;

import java.io.Serializable;

public class BaseResult implements Serializable{

	private static final long serialVersionUID = 1L;
	public static final String TAG = BaseResult.class.getSimpleName();
	
	
	public CustomerBStatus bstatus;

	public interface BaseData extends Serializable{

	}
}
