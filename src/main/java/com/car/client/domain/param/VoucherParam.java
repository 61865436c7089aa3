/*
 * Voucher parameters: the phone, plus the voucher card number and card password.
 */
package com.car.client.domain.param;

/**
 * 抵用券参数
 */
public class VoucherParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String phone;
    public String cardNo;
    public String cardPassword;

}
