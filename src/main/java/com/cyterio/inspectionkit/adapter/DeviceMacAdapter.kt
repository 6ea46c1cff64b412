/*
 * Shows each saved device's name and upper-cased MAC address with black-tinted delete and edit
 * icons, whose taps go to the adapter's child-click listener.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.DeviceMacBean

class DeviceMacAdapter(resId:Int, data:MutableList<DeviceMacBean>): BaseQuickAdapter<DeviceMacBean, BaseViewHolder>(resId, data) {

    override fun convert(helper: BaseViewHolder, item: DeviceMacBean) {
        helper.setText(R.id.name,"设备名称: ${item.name}")
        // A null macAddr is formatted into the text as the word "null".
        helper.setText(R.id.macAddr,"MAC地址: ${item.macAddr?.uppercase()}")
        val deleteBtn = helper.getView<ImageView>(R.id.deleteBtn)
        deleteBtn.setColorFilter(Color.BLACK,PorterDuff.Mode.SRC_ATOP)
        val editBtn = helper.getView<ImageView>(R.id.editBtn)
        editBtn.setColorFilter(Color.BLACK,PorterDuff.Mode.SRC_ATOP)
        helper.addOnClickListener(R.id.deleteBtn)
        helper.addOnClickListener(R.id.editBtn)
    }

}
