/*
 * Shows each DeviceBean as its name over a fixed placeholder image that does not depend on the
 * item.
 */
package com.prilevio.car.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.DeviceBean
import com.cyterio.inspectionkit.R

class DeviceAdapter(layoutResId: Int, data: MutableList<DeviceBean>?) :
        BaseQuickAdapter<DeviceBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: DeviceBean) {
        helper.setText(R.id.name, item.name)
        // Going through Glide lets it replace any earlier request bound to this recycled main_pic
        // view.
        Glide.with(mContext)
                .load(com.prilevio.car.R.mipmap.place_holder)
                .into(helper.getView<ImageView>(R.id.main_pic))
    }

}
