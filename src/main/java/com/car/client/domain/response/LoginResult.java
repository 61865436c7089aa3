/*
 * Maps the login reply: the status block plus user details, namely an identifier, an activation
 * value, an expiry, a phone number, a user id and a balance string.
 */
package com.car.client.domain.response;

public class LoginResult extends BaseResult {

    private static final long serialVersionUID = 1L;


    public LoginData data;

    /**
     * 返回结果详细信息
     */
    public static class LoginData implements BaseData {
        private static final long serialVersionUID = 1L;

        public String loginIdentifier;

        public int isActive;
        public String expireTime;
        public String phone;
        /**
         * Boxed, so a reply without userId leaves it null rather than 0.
         */
        public Integer userId;
        public String balance;
        /*"bstatus": {
            "des": "操作成功",
            "code": 100
        },
        "data": {
            "expireTime": "0-1-0",
                    "isValid": false
                    "isActive": false
        }*/
    }
}
