/*
 * Shows picked LocalMedia items as image cells, each loaded by Glide from its original path, with
 * a play badge only for mp4 videos. Taps on the image and on the close button are registered with
 * the base adapter, so the owning screen handles them through its child-click listener.
 */
package com.prilevio.car.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.view.RoundImageView
import com.cyterio.inspectionkit.R

class JobMediaAdapter(layoutResId: Int, data: List<LocalMedia>) : BaseQuickAdapter<LocalMedia, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: LocalMedia?) {
        // A null item binds nothing, so a reused cell keeps the image and badge it showed before.
        if (item != null) {

            val ivImage = helper.getView<View>(R.id.main_pic) as RoundImageView
            ivImage.background = null
            val iconPlay = helper.getView<View>(com.prilevio.car.R.id.iconPlay) as ImageView
            if (item.mimeType == "video/mp4") {
                iconPlay.visibility = View.VISIBLE
            } else {
                iconPlay.visibility = View.GONE
            }
            helper.addOnClickListener(R.id.btn_close)
            val options = RequestOptions()
            options.centerCrop()
            options.placeholder(com.prilevio.car.R.mipmap.place_holder)
            Glide.with(mContext).load(item.originalPath)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(ivImage)
            helper.addOnClickListener(R.id.main_pic)
        }
    }
}
