/*
 * Shows each vehicle's name and loads its image into the logo view with Glide. The default car
 * icon is shown as a placeholder while loading.
 */
package com.cyterio.inspectionkit.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.VehicleBean

class VehicleAdapter(layoutResId: Int, data: List<VehicleBean>) : BaseQuickAdapter<VehicleBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: VehicleBean) {
        helper.setText(R.id.name,item.name)
        val logo = helper.getView<ImageView>(R.id.logo)
        // The load is skipped if the row layout has no logo view.
        logo?.let {
            Glide.with(mContext).load(item.img).placeholder(R.mipmap.icon_default_car).into(it)
        }
    }

}
