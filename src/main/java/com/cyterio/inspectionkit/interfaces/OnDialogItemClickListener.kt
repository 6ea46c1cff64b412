package com.cyterio.inspectionkit.interfaces

import com.clj.fastble.data.BleDevice

interface OnDialogItemClickListener {
    /**
     * The Bluetooth LE device picked in the device dialog.
     */
    fun onDialogItemClick(bean: BleDevice?)
    fun onDialogSearchClick()
}
