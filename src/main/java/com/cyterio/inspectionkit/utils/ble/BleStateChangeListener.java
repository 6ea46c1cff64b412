/*
 * Callback pair that reports the outcome of a Bluetooth state change as a text message.
 */
package com.cyterio.inspectionkit.utils.ble;

public interface BleStateChangeListener {
    void onError(String err);

    void onSuccess(String msg);
}
