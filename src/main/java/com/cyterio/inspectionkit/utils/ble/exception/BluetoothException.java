/*
 * Base checked exception for Bluetooth errors, built from a single message string.
 */
package com.cyterio.inspectionkit.utils.ble.exception;

public class BluetoothException extends Exception {
    public BluetoothException(String msg) {
        super(msg);
    }
}
