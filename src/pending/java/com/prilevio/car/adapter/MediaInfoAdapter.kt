/*
 * Binds JobData items as thumbnails loaded from coverUrl alone, with a play badge for mp4 videos.
 * Taps on the image and the close button go to the base adapter's child-click listener.
 */
package com.prilevio.car.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.JobData
import com.cyterio.inspectionkit.R

class MediaInfoAdapter(layoutResId: Int, data: MutableList<JobData>) : BaseQuickAdapter<JobData, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: JobData) {
        helper.addOnClickListener(R.id.main_pic)
        var ivImage = helper.getView<ImageView>(R.id.main_pic)
        val iconPlay = helper.getView<View>(com.prilevio.car.R.id.iconPlay)
        // The badge is set both ways on every bind, so a reused holder never keeps a badge from a
        // video it showed earlier.
        if (item.type == "video/mp4") {
            iconPlay.visibility = View.VISIBLE
        } else {
            iconPlay.visibility = View.GONE
        }
        val options = RequestOptions()
        options.centerCrop()
        options.placeholder(com.prilevio.car.R.mipmap.place_holder)
        Glide.with(mContext).load(item.coverUrl)
                .apply(options)
                .thumbnail(0.1f)
                .into(ivImage)
        helper.addOnClickListener(R.id.main_pic)
        helper.addOnClickListener(R.id.btn_close)
    }
}
