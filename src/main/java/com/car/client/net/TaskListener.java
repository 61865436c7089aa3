/*
 * Callbacks told when a NetworkTask completes or is cancelled.
 */
package com.car.client.net;

public interface TaskListener {
    void onTaskComplete(NetworkTask task);
    
    void onTaskCancel(NetworkTask task);
}
