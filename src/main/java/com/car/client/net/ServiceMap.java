/*
 * Lists the server endpoints the client calls, pairing each path with the BaseResult subclass its
 * JSON reply parses into and with a task type. Response.dealWithResponse reads the task type
 * through getCode to choose how the bytes become text. Every entry uses the two-argument
 * constructor, so each has NET_TASK_START, which equals NET_TASKTYPE_CONTROL (0). That sends every
 * reply through the string-and-decrypt path. getDesc and getCode implement Enums.IType, and
 * newResult builds an empty instance of the mapped class by reflection.
 */
package com.car.client.net;

import com.car.client.domain.response.BaseResult;
import com.car.client.domain.response.CheckVersionResult;
import com.car.client.domain.response.ClientLoginResult;
import com.car.client.domain.response.CustomerPassengerResult;
import com.car.client.domain.response.EvalOrderResult;
import com.car.client.domain.response.GetBalanceResult;
import com.car.client.domain.response.GetPreMoneyResult;
import com.car.client.domain.response.GetUnInvoiceMoneyResult;
import com.car.client.domain.response.LoginResult;
import com.car.client.domain.response.OrderDetailResult;
import com.car.client.domain.response.OrderListResult;
import com.car.client.domain.response.OrderPayResult;
import com.car.client.domain.response.OrderVoicelResult;
import com.car.client.domain.response.PreAliPayResult;
import com.car.client.domain.response.PriceResult;
import com.car.client.domain.response.ReverseAddressResult;
import com.car.client.domain.response.SearchAddressResult;
import com.car.client.domain.response.StringResult;
import com.car.client.domain.response.UpmpPayResult;
import com.car.client.domain.response.WelcomeResult;
import com.car.client.domain.response.v2.CategoryResult;
import com.car.client.domain.response.v2.SubmitOrderResult;
import com.car.client.utils.Enums;

/**
 * HTTP请求地址
 * 
 */
public enum ServiceMap implements Enums.IType {

    /** 获取一个搜索的结果 **/
    GET_SEARCH_RESULT_BY_KEY_WORD("/getSearchResultByKeyWord.do", SearchAddressResult.class),

    /** 评论 **/
    COMMENT("/comment.do", BaseResult.class),

    /** 获取浮动价格 **/
    GET_FLOAT_PRICE("/getFloatPrice.do", PriceResult.class),
    /** 获取反编码得到的地址信息 **/
    REVERSE_ADDRESS("/reverseAddress.do", ReverseAddressResult.class),

    /** 获取费用信息 **/
    SHOW_PRICE_INFO("/showPriceInfo.do", StringResult.class),

    CANCEL_ORDER("/cancelOrder.do", BaseResult.class),

    INVOICE("/invoice.do", BaseResult.class),

    CLIENT_LOGIN("/clientLogin.do", ClientLoginResult.class),

    CHECK_VERSION("/checkVersion.do", CheckVersionResult.class),

    /** 用户登陆 **/
    LOGIN("/customerLogin.do", LoginResult.class),

    /** 订单明细 **/
    ORDER_DETAIL("/orderDetail.do", OrderDetailResult.class),

    /** 下载语音 **/
    DOWN_ORDER_VOICE("/downOrderVoice.do", OrderVoicelResult.class),

    /** 获取乘客列表 **/
    GET_PASSENGERS("/getPassengers.do", CustomerPassengerResult.class),

    /** 获取欢迎语 **/
    GET_WELCOME_WORD("/getWelcomeWord.do", WelcomeResult.class),

    /** 服务类型 **/
    GET_CATEGORIES("/getCategories.do", CategoryResult.class),

    /**
     * Both the register and pay texts parse into StringResult, like SHOW_PRICE_INFO.
     */
    ABOUT_REGISTER("/aboutRegister.do", StringResult.class),

    ABOUT_PAY("/aboutPay.do", StringResult.class),

    GET_VERIFICATION_CODE("/getVerificationCode.do", BaseResult.class),

    /** 订单列表 **/
    ORDER_LIST("/orderList.do", OrderListResult.class),

    /** 添加乘客 **/
    ADD_PASSENGERS("/addPassengers.do", BaseResult.class),

    /** 获取可以发票的金额 **/
    GET_UNINVOICE_MONEY("/getUnInvoiceMoney.do", GetUnInvoiceMoneyResult.class),

    /** 获取预授权金额 **/
    GET_PRE_AUTH_MONEY("/getPreAuthMoney.do", GetPreMoneyResult.class),

    /**
     * WAIT30S below shares this EvalOrderResult reply type.
     */
    EVAL_ORDER("/evalOrder.do", EvalOrderResult.class),

    /** 30秒倒计时 **/
    WAIT30S("/wait30s.do", EvalOrderResult.class),

    /** 普通下单 **/
    SUBMIT_TEXT_ORDER("/submitTextOrder.do", SubmitOrderResult.class),

    /** 语音下单 **/
    SUBMIT_VOICE_ORDER("/submitVoiceOrder.do", SubmitOrderResult.class),

    /** 支付订单失败 **/
    PAY_ORDER_FAIL("/payOrderFail.do", BaseResult.class),

    /** 获取支付流水号 **/
    UPMP_CHARGE_PRE("/upmpChargePre.do", UpmpPayResult.class),

    GET_BALANCE("/getBalance.do", GetBalanceResult.class),

    /**
     * Shares UpmpPayResult with UPMP_CHARGE_PRE, so both replies must fit one shape.
     */
    UPMP_AUTH_PRE("/upmpPreAuthorization.do", UpmpPayResult.class),

    ALI_PAY_CHARGE_PRE("/aliPayChargePre.do", PreAliPayResult.class),

    /**
     * The constant name differs from its path, balancePay.do.
     */
    PAY("/balancePay.do", OrderPayResult.class), ;

    /**
     * Response's switch handles only NET_TASKTYPE_CONTROL, so a task type of 1 falls to its
     * default branch and leaves the text unset.
     */
    public static final int NET_TASKTYPE_ALL = 1;
    public static final int NET_TASKTYPE_CONTROL = 0;

    /**
     * Default task type supplied by the two-argument constructor.
     */
    private static final int NET_TASK_START = NET_TASKTYPE_CONTROL;

    private final String mType;
    private final Class<? extends BaseResult> mClazz;
    private final int mTaskType;

    private ServiceMap(String value, Class<? extends BaseResult> clazz) {
        this(value, clazz, NET_TASK_START);
    }

    private ServiceMap(String value, Class<? extends BaseResult> clazz, int taskType) {
        mType = value;
        mClazz = clazz;
        mTaskType = taskType;
    }

    /**
     * The cast to T is unchecked, so a caller expecting a class other than the mapped one fails
     * with ClassCastException at assignment. Class.newInstance needs an accessible no-argument
     * constructor and otherwise throws the declared exceptions.
     */
    public <T extends BaseResult> T newResult() throws IllegalAccessException,
            InstantiationException {
        return (T) getClazz().newInstance();
    }

    @Override
    public String getDesc() {
        return mType;
    }

    public Class<? extends BaseResult> getClazz() {
        return mClazz;
    }

    @Override
    public int getCode() {
        return mTaskType;
    }
}
