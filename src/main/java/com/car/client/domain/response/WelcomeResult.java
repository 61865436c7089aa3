/*
 * Maps the welcome reply, whose data holds one welcomeWord text; the payload implements
 * Serializable directly rather than BaseData.
 */
package com.car.client.domain.response;

import java.io.Serializable;

public class WelcomeResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	public static final String TAG = WelcomeResult.class.getSimpleName();

	/*
	 * 	{
	bstatus: {
			des: "成功",
    		code: 100
		},
	data: {
		welcomeWord: "欢迎词"
		}
		}
       */

	 public WelcomeResult.WelcomeData data;

	    public static class WelcomeData implements Serializable{
	        private static final long serialVersionUID = 1L;
	        public String welcomeWord;
	    }

}
