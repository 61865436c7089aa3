/*
 * Text order submission: service and car category ids, start and destination addresses, start
 * coordinates, customer name and phone, booking time, city code and an SMS-verification flag.
 * Every field is a boxed type or a string, so anything unset is sent as null.
 */
package com.car.client.domain.param.v2;

import com.car.client.domain.param.BaseParam;

public class SubmitTextOrderParam extends BaseParam {

    private static final long serialVersionUID = 1L;
    /**
     * 服务类型Id
     */
    public Integer serviceId;
    /**
     * 车型Id
     */
    public Integer carCategoryId;
    /**
     * 起始地址
     */
    public String fromAddress;
    /**
     * 目的地址
     */
    public String toAddress;
    /**
     * 起始地址纬度
     */
    public Double fromLatitude;
    /**
     * 起始地址经度
     */
    public Double fromLongitude;
    /**
     * 客户姓名
     */
    public String customerName;
    /**
     * 客户电话
     */
    public String customerPhone;
    /**
     * 预定时间
     */
    public String bookTime;
    /**
     * 城市编码
     */
    public String cityCode;
    /**
     * 是否需要短信验证码
     */
    public Integer isNeedSms;
    
   

}
