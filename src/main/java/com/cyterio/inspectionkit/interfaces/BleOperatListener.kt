package com.cyterio.inspectionkit.interfaces

import com.clj.fastble.data.BleDevice

/**
 * Progress of a Bluetooth LE scan and connection (BluetoothUtil): each device found, the device
 * connected with its notifications registered, or a failure code (BluetoothUtil.CONNECT_FAIL,
 * REGISTER_FAIL).
 */
interface BleOperatListener {
    fun onScanning(bleDevice: BleDevice?)

    fun onSuccess()

    fun onFail(code: Int)
}
