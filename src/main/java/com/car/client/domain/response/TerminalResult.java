/*
 * Maps the terminal reply: a list of CustomerTerminal entries with ids, names and coordinates.
 */
package com.car.client.domain.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TerminalResult extends BaseResult{

	private static final long serialVersionUID = 1L;
	
	public static final String TAG = TerminalResult.class.getSimpleName();

	/*
	 * {
		"bstatus": {
			"des": "成功",
			"code": 100
		},
		"data": {
		"terminals": [{
			"id": 10201,
			"lng": 116.486124,
			"lat": 39.957121,
			"name": "朝阳公园",
			"address": "北辰凯旋广场连廊（地铁5号线和6号线同台换乘站）"
			}]
		}
		}
	 */
	
	public TerminalData data;
	
	public static class TerminalData implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Starts as an empty list, so a newly built TerminalData never holds a null list.
		 */
		public List<CustomerTerminal> terminals = new ArrayList<CustomerTerminal>();
	}
}
