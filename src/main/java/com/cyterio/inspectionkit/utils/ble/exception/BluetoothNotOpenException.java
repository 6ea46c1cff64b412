/*
 * Bluetooth exception subtype for when Bluetooth is not open; it carries only a message.
 */
package com.cyterio.inspectionkit.utils.ble.exception;

public class BluetoothNotOpenException extends BluetoothException {
    public BluetoothNotOpenException(String msg) {
        super(msg);
    }
}
