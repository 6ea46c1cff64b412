/*
 * Binds media items to a thumbnail image and registers child clicks on the image and the close
 * button, so the list owner's child-click listener receives both.
 */
package com.prilevio.car.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.MediaBase
import com.cyterio.inspectionkit.R

class BaseMediaAdapter(layoutResId: Int, data: List<MediaBase>) :
    BaseQuickAdapter<MediaBase, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MediaBase) {
        val view = helper.getView<ImageView>(R.id.main_pic)
        helper.addOnClickListener(R.id.btn_close)
        val options = RequestOptions()
        options.centerCrop()
        options.placeholder(com.prilevio.car.R.mipmap.place_holder)
        // Uses the cover image when there is one, and falls back to the media url when the cover
        // is null or empty.
        val mainPicUrl =
            if (item.coverUrl.isNullOrEmpty()) item.url else item.coverUrl
        Glide.with(mContext)
            .load(mainPicUrl)
            .apply(options)
            .thumbnail(0.1f)
            .into(view)
        helper.addOnClickListener(R.id.main_pic)
    }
}
