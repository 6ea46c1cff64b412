/*
 * Shows each DeviceMacBean's name and upper-cased MAC address with black-tinted delete and edit
 * buttons, whose clicks go to the adapter's item-child click listener.
 */
package com.prilevio.car.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.DeviceMacBean
import com.cyterio.inspectionkit.R

class DeviceMacAdapter(resId: Int, data: MutableList<DeviceMacBean>) :
        BaseQuickAdapter<DeviceMacBean, BaseViewHolder>(resId, data) {
    override fun convert(helper: BaseViewHolder, item: DeviceMacBean) {
        helper.setText(R.id.name,"设备名称: "+item.name)
        // A null macAddr yields null from ?.uppercase(), and concatenation then prints the text
        // null after the label.
        helper.setText(com.prilevio.car.R.id.macAddr,"MAC地址: "+item.macAddr?.uppercase())
        helper.getView<ImageView>(R.id.deleteBtn).setColorFilter(Color.BLACK,
                PorterDuff.Mode.SRC_ATOP)

        helper.getView<ImageView>(R.id.editBtn)
                .setColorFilter(Color.BLACK,
                        PorterDuff.Mode.SRC_ATOP)

        // Registering both ids lets the listener tell deleting from editing by the clicked view
        // id.
        helper.addOnClickListener(R.id.deleteBtn)
        helper.addOnClickListener(R.id.editBtn)

    }

}
