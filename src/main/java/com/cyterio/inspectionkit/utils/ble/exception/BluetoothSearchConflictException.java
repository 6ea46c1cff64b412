/*
 * Bluetooth exception subtype for a search conflict; it carries only a message.
 */
package com.cyterio.inspectionkit.utils.ble.exception;

public class BluetoothSearchConflictException extends BluetoothException {
    public BluetoothSearchConflictException(String msg) {
        super(msg);
    }
}
