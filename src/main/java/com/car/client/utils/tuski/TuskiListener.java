/*
 * Callback contract: implementers receive onDisplayed and onRemoved notifications, without
 * arguments.
 */
package com.car.client.utils.tuski;

public interface TuskiListener {

    public void onDisplayed();

    public void onRemoved();

}
