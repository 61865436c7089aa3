/*
 * Contract for an object that tracks the client's login state and receives network results so it
 * can run its login handling.
 */
package com.car.client;

import android.os.Handler;

import com.car.client.net.NetworkParam;

public interface LoginInterface {
    /**
     * These three values are the ones meant to pass through getClientLoginStatus and
     * setClientLoginStatus.
     */
    public static final int CLIENT_LOGIN_PROCESSING = 2;
    public static final int CLIENT_LOGIN_SUCCESS = 1;
    public static final int CLIENT_UNLOGIN = -1;

    void dealLoginLogic(NetworkParam networkParam);

    int getClientLoginStatus();

    Handler getHandler();

    String getNetworkInfo();

    void setClientLoginStatus(int i);
}
