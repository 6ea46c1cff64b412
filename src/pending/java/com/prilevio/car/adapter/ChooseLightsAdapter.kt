/*
 * Shows each site as a 20dp square icon loaded from its URL, with a placeholder until the image
 * arrives.
 */
package com.prilevio.car.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.SiteBean
import com.prilevio.car.utils.DensityUtil
import android.widget.ImageView

class ChooseLightsAdapter(layoutResId: Int, data: List<SiteBean>) :
    BaseQuickAdapter<SiteBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SiteBean) {
        // Height and width are both set to 20dp, and the params are written back so the change
        // takes effect.
        val layoutParams = helper.itemView.layoutParams
        layoutParams.height = DensityUtil.dp2px(20f)
        layoutParams.width = layoutParams.height
        helper.itemView.layoutParams = layoutParams
        val iconView = helper.getView<ImageView>(R.id.iv_img)
        Glide.with(mContext)
            .load(item.iconUrl)
            .placeholder(R.mipmap.place_holder)
            .into(iconView)
    }

}
