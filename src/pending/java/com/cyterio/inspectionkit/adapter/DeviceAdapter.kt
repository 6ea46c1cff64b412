/*
 * Binds each device row with its name and always loads the placeholder image into the picture
 * view, whatever the device holds.
 */
package com.cyterio.inspectionkit.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.DeviceBean

class DeviceAdapter(layoutResId: Int, data: MutableList<DeviceBean>?) :
    BaseQuickAdapter<DeviceBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        holder.setText(R.id.name, item.name)
        Glide.with(mContext)
            .load(R.mipmap.place_holder)
            .into(holder.getView<ImageView>(R.id.main_pic))
    }

}
