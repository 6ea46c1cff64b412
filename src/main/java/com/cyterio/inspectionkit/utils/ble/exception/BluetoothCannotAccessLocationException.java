/*
 * Bluetooth exception subtype for failures to access location; it carries only a message.
 */
package com.cyterio.inspectionkit.utils.ble.exception;

public class BluetoothCannotAccessLocationException extends BluetoothException {
    public BluetoothCannotAccessLocationException(String msg) {
        super(msg);
    }
}
