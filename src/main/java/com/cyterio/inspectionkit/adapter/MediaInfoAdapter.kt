/*
 * Shows media previews: each JobData's coverUrl is loaded centre-cropped with a placeholder and a
 * 0.1 size-multiplier thumbnail first, and iconPlay appears only for the type "video/mp4". Taps on
 * main_pic and btn_close go to the base adapter's item-child click listener.
 */
package com.cyterio.inspectionkit.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.JobData

class MediaInfoAdapter(layoutResId: Int, data: MutableList<JobData>) :
    BaseQuickAdapter<JobData, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: JobData) {
        helper.addOnClickListener(R.id.main_pic)

        val mainPic = helper.getView<ImageView>(R.id.main_pic)
        val play = helper.getView<View>(R.id.iconPlay)

        // Only the exact string "video/mp4" counts as video; any other type, including null, hides
        // the play icon.
        if (item.type == "video/mp4") {
            play.visibility = View.VISIBLE
        } else {
            play.visibility = View.GONE
        }

        val options = RequestOptions()
        options.centerCrop()
        options.placeholder(R.mipmap.place_holder)

        Glide.with(mContext)
            .load(item.coverUrl)
            .apply(options)//预览图
            .thumbnail(0.1f)
            .into(mainPic)
        helper.addOnClickListener(R.id.main_pic)
        helper.addOnClickListener(R.id.btn_close)
    }

}
