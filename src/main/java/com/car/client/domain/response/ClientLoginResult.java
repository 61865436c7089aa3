/*
 * Maps the client login reply, whose payload holds only an UpgradeInfo block with its flag, note,
 * version and download address list.
 */
package com.car.client.domain.response;

import java.io.Serializable;

public class ClientLoginResult extends BaseResult {

    /*
    {
        "bstatus": {
            "des": "操作成功",
            "code": 100
        },
        "data": {
            "upgradeInfo": {
                "upgradeFlag": "",
                "upgradeNote": "",
                "nversion": "",
                "upgradeAddress": [
                    {
                        "source": "",
                        "url": ""
                    }
                ]
            }
        }
    }
    */

	private static final long serialVersionUID = 1L;
	
	public ClientLoginData data;
	
	/**
	 * Implements Serializable directly rather than BaseData, so it is not typed as a BaseData
	 * payload.
	 */
	public static class ClientLoginData implements Serializable{
		private static final long serialVersionUID = 1L;
		public UpgradeInfo upgradeInfo;
	}
}
