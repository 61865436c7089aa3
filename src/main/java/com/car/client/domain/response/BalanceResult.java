/*
 * Maps a balance reply: the inherited status block plus a data object that holds the balance as a
 * string, such as "1".
 */
package com.car.client.domain.response;

public class BalanceResult extends BaseResult{

    private static final long serialVersionUID = 1L;
    /**{
 "bstatus": {
 "des": "操作成功",
 "code": 100
 },
 "data": {
 "balance": "1"
 }
 }*/

    public BalanceResult.BalanceData data;

    /**
     * 返回结果详细信息
     */
    public static class BalanceData implements BaseData {
        private static final long serialVersionUID = 1L;

        public String balance;      //余额
    }
}
