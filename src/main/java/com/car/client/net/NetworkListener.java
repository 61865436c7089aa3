/*
 * Callbacks for the stages of a network request, each receiving the request's NetworkParam.
 */
package com.car.client.net;

/**
 * 网络监听器
 * 
 * 
 */
public interface NetworkListener {
    void onNetStart(NetworkParam param);

    void onNetCancel(NetworkParam param);

    void onNetEnd(NetworkParam param);

    /**
     * errors is an int code for the failure.
     */
    void onNetError(NetworkParam param, int errors);

    boolean onMsgSearchComplete(NetworkParam param);
}
