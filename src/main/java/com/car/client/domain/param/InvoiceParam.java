/*
 * Invoice request parameters: content, title, mailing address, total amount and invoice type. The
 * numeric fields are boxed and can be left null.
 */
package com.car.client.domain.param;

/**
 * 发票参数
 */
public class InvoiceParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
	public String invoiceContent;
	public String invoiceTitle;
	public String invoiceAddress;
	public Integer sumMoney;
	public Integer invoiceType;
}
