/*
 * Write-failure exception that passes both its message and the device mac to its parent.
 */
package com.cyterio.inspectionkit.utils.ble.exception;

public class BluetoothWriteExceptionWithMac extends BluetoothExceptionWithMac {
    public BluetoothWriteExceptionWithMac(String msg, String mac) {
        super(msg, mac);
    }
}
