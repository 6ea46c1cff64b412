/*
 * Shows each site's icon as a small square thumbnail that Glide loads from its URL, with a
 * placeholder image until the load finishes.
 */
package com.cyterio.inspectionkit.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.utils.DensityUtil

class ChooseLightsAdapter(layoutResId: Int, data: List<SiteBean>) : BaseQuickAdapter<SiteBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SiteBean) {
        // The item view's size is overwritten on every bind to 20 dp on both sides, converted to
        // pixels by DensityUtil, so the layout file's own size does not apply.
        val lp = helper.itemView.layoutParams
        lp.height = DensityUtil.dp2px(20F)
        lp.width = lp.height
        helper.itemView.layoutParams = lp
        val img: ImageView = helper.getView(R.id.iv_img)
        img.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(mContext).load(item.iconUrl).placeholder(R.mipmap.place_holder).into(img)
    }
}
