package com.cyterio.inspectionkit.utils.ble.exception;

/**
 * A Bluetooth error that names the device (by its mac) it happened on.
 */
public class BluetoothExceptionWithMac extends BluetoothException {
    private final String mac;

    public BluetoothExceptionWithMac(String msg, String mac) {
        super(msg);
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
