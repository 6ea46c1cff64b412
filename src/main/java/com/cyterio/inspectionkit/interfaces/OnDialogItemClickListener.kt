package com.cyterio.inspectionkit.interfaces

import android.bluetooth.BluetoothDevice

interface OnDialogItemClickListener {
    /**
     * Despite its name, mac carries the whole BluetoothDevice, not an address string.
     */
    fun onDialogItemClick(mac: BluetoothDevice?)
    fun onDialogSearchClick()
}
