/*
 * Voice order submission. Like the text order, it carries service, car category, start address and
 * coordinates, customer details and city code. Instead of a destination and booking time it sends
 * a Base64-encoded recording, and it adds an extension string. Every field is a reference type and
 * stays null when unset.
 */
package com.car.client.domain.param.v2;

import com.car.client.domain.param.BaseParam;

public class SubmitVoiceOrderParam extends BaseParam {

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
     * 录音base64编码内容
     */
    public String recordFileBase64Content;
    /**
     * 是否需要短信验证码
     */
    public Integer isNeedSms;
    /**
     * 城市编码
     */
    public String cityCode;
    /**
     * 扩展属性
     */
    public String extension;
    
   

}
