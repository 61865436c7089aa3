/*
 * Booking request carrying trip addresses and flight number, car category and pricing inputs,
 * customer contact and timing, pickup coordinates, and invoice details. Almost every field is
 * boxed or a string, so anything left unset is sent as null.
 */
package com.car.client.domain.param;

/**
 * 用户下单参数
 */
public class OrderParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	//地址
	public Integer terminalId;
    public String fromAddress;
    public String toAddress;
    public String cityCode;
    public String flightNO;

    //下单
    public Integer carCategoryId;
    public Integer packageId;
    public Integer nightFee;
    public Integer startingPrice;

    //用户信息
    public String customerName;
    public String customerPhone;
    public String bookTime;
    public Integer time;
    public String remark;

    public Double fromLatitude;
    public Double fromLongitude;

    //发票信息
    public String invoiceContent;
    public String invoiceTitle;
    public Integer needInvoice;

    /**
     * This channel is separate from CommonParam.channel inside cparam. It is sent as an order
     * field and stays null unless it is set.
     */
    public Integer channel;
    
    public String invoiceAddress;
    public String zipcode;
    public Integer serviceId;

}
