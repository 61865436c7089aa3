/*
 * Status block that each BaseResult carries under the bstatus key; the sample replies show code
 * 100.
 */
package com.car.client.domain.response;

import java.io.Serializable;

public class CustomerBStatus implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public static final String TAG = "bstatus";
	
	/**
	 * 状态代码
	 */
	public int code;
	/**
	 * 描述，状态对应文字<b>失败时请显示此项
	 */
	public String des;

}
