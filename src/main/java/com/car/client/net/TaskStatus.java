/*
 * Six consecutive int task status codes, running from 1312 to 1317.
 */
package com.car.client.net;

public interface TaskStatus {
    int NONE = 1312;
    int START = 1313;
    int RUNNING = 1314;
    int END = 1315;
    int ERROR = 1316;
    int SUCCESS = 1317;
}
