package com.car.client.domain.response;

import java.io.Serializable;
import java.util.List;

public class OrderDetailResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public static final String TAG = OrderDetailResult.class.getSimpleName();

    public OrderDetailData data;

    /**
     * Order detail payload; amounts such as orderPrice "80.00" arrive as text and need parsing.
     */
    public static class OrderDetailData implements BaseData {
        private static final long serialVersionUID = 1L;
        /*
         {
             "data": {
                "carCategoryName": "奔驰M系列-奔驰GLK4",
                 "carLicense": "",
                 "carTypeName": "奔驰M系列-奔驰GLK4",
                 "color": "藏青色",
                 "customerName": "",
                 "customerPhone": "",
                 "createTime": "2014-10-09 17:50",
                 "driveTime": "2",
                 "driverName": "",
                 "driverPhone": "",
                 "fromAddress": "亚奥丽都大厦",
                 "id": 11757100,
                 "bookType": "0",
                 "kilometers": "14",
                 "bookTime": "2014-10-09 17:45",		// 09:12
                 "orderNo": "1410092225356162",
                 "orderPrice": "80.00",
                 "payPrice": "0.00",
                 "serviceTypeName": "正常约车",
                 "statusCode": 101,
                 "toAddress": "瀚翔大厦",
                 "commentInfo": {},
                    "actions": [
                    {
                        "actId": 1,
                        "menu": "紧急求助"
                    },
                    {
                        "actId": 2,
                        "menu": "客户反馈"
                    },
                    {
                        "actId": 3,
                        "menu": "行车轨迹"
                    },
                    {
                        "actId": 4,
                        "menu": "再次呼叫"
				    }
				    ]
             },
        "bstatus": {
            "des": "操作成功",
				"code": 100
        }
    }*/

        public int id; // 订单主键id
        /**
         * Order number stays text, e.g. "1410092225356162", so it never overflows a numeric type.
         */
        public String orderNo;
        public String driverName; // 司机名
        public String driverPhone; // 司机电话
        public String orderPrice; // 订单预估金额
        public String payPrice; // 订单实付金额
        /**
         * Primitive; reads as 0 when absent.
         */
        public int statusCode; // 订单状态
        public String carLicense; // 车牌号
        /**
         * 订单类型，0=实时 1=预约
         */
        public String bookType;
        public String driveTime; // 行驶时长
        public String fromAddress; // 上车点
        public String toAddress; // 目的地
        public String bookTime; // 预约时间
        public String kilometers; // 行程里程数
        public String createTime;
        public String customerName;// 领乘人名称
        public String customerPhone;// 领乘人电话
        public String serviceTypeName;// 订单类型名称
        public String carCategoryName; // 车辆型号
        public String carTypeName; // 车型
        public String color;
        /**
         * An empty {} in the payload yields an object with null id and commentType 0.
         */
        public CustomerComment commentInfo;
        /**
         * No default, so null when absent; check before iterating.
         */
        public List<Action> actions;

    }

    /**
     * One menu entry; actId identifies the action per the list below, and menu is its label.
     */
    public static class Action implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * actId: 1,
         1-发起预授权；
         2-发起底价拼车；
         3-获取司机信息；
         4-取消订单；
         5-紧急求助；
         6-用车感受；
         8-查看帮助；
         11-立即支付；
         12-查看行车轨迹；
         18-发票邮寄；
         -12发增票；
         再次呼叫:-13 下拉刷新动作:-14 紧急求助:-15 客户反馈:-16 行车轨迹:-17
         */
        public int actId;
        public String menu;
        /**
         * Kept as a raw string; parse it separately where its contents are needed.
         */
        public String paramJsonStr;
    }

    /**
     * Fields bind by name; id is null and commentType 0 when absent.
     */
    public static class CustomerComment implements Serializable {
        private static final long serialVersionUID = 1L;
        public Integer id;
        public int commentType;
        public String content;
    }

}
