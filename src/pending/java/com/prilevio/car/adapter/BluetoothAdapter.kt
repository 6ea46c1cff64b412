/*
 * Lists Bluetooth devices by name and address. isAddMac is fixed for the adapter and decides
 * whether every row shows its add button. Clicks on the button and on the row go to the
 * child-click listener.
 */
package com.prilevio.car.adapter

import android.bluetooth.BluetoothDevice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R

class BluetoothAdapter(resId: Int, data: MutableList<BluetoothDevice>, val isAddMac: Boolean) :
    BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(resId, data) {

    override fun convert(helper: BaseViewHolder, item: BluetoothDevice) {
        // A device can report no name, so the text is set from a nullable value.
        helper.setText(R.id.deviceName, item.name?.toString())
        helper.setText(R.id.macAddr, item.address)
        if (isAddMac) {
            helper.setVisible(com.cyterio.inspectionkit.R.id.addBtn, true)
        } else {
            helper.setVisible(com.cyterio.inspectionkit.R.id.addBtn, false)
        }
        helper.addOnClickListener(com.cyterio.inspectionkit.R.id.addBtn)
        helper.addOnClickListener(com.valnoro.jcamera.R.id.parent)
    }

}
