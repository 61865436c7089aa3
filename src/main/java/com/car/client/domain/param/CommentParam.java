/*
 * Comment on an order, identified by both id and order number. commentType starts at 1 unless it
 * is set.
 */
package com.car.client.domain.param;

/**
 * 用户评论
 */
public class CommentParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public int commentType = 1;
    public int orderId;
    public String orderNo;
    public String content;

}
