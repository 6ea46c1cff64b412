/*
 * Lists BLE scan results by device name and MAC address. isAddMac decides whether the add button
 * is shown. Both the add button and the whole row report taps through the adapter's
 * item-child-click listener.
 */
package com.cyterio.inspectionkit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.clj.fastble.data.BleDevice
import com.cyterio.inspectionkit.R

class BluetoothAdapter(
    resId: Int,
    data: List<BleDevice>,
    val isAddMac: Boolean
) : BaseQuickAdapter<BleDevice, BaseViewHolder>(resId, data) {

    override fun convert(holder: BaseViewHolder, item: BleDevice) {
        holder.setText(R.id.deviceName, item.name)
        holder.setText(R.id.macAddr, item.device.address)

        if (isAddMac) {
            holder.setVisible(R.id.addBtn, true)
        } else {
            holder.setVisible(R.id.addBtn, false)
        }
        holder.addOnClickListener(R.id.addBtn)
        holder.addOnClickListener(R.id.parent)
    }
}
