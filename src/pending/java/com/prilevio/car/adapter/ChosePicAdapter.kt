/*
 * Binds each picked media item into a grid cell. A blank path draws an add-photo camera tile with
 * no delete icon. Any other path loads a centre-cropped Glide image with a delete icon, plus a
 * play overlay for MP4 video. Clicks on the image and on the delete view go to the adapter's
 * item-child click listener, where the host screen handles them.
 */
package com.prilevio.car.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.cyterio.inspectionkit.R

class ChosePicAdapter(layoutResId: Int, data: List<LocalMedia>) :
        BaseQuickAdapter<LocalMedia, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: LocalMedia?) {
        if (item == null)
            return
        helper.addOnClickListener(R.id.main_pic)
        val btnClose = helper.getView<ImageView>(R.id.btn_close)
        val ivImage = helper.getView<ImageView>(R.id.main_pic)
        val playBtTn = helper.getView<View>(com.prilevio.car.R.id.iconPlay)
        val path = item.path
        // A blank path marks the add slot. The early return skips the Glide load, and the scale
        // type and icons are reset because a recycled holder keeps whatever the previous item set.
        if (path.isNullOrBlank()) {
            btnClose.setImageDrawable(null)
            playBtTn.visibility = View.GONE
            ivImage.scaleType = ImageView.ScaleType.CENTER
            ivImage.setImageResource(com.prilevio.car.R.mipmap.camera)
            return
        }
        ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
        btnClose.setImageResource(com.prilevio.car.R.mipmap.icon_delete_w)
        // Only the exact type video/mp4 shows the play overlay. Any other video type hides it.
        if (item.mimeType == "video/mp4")
            playBtTn.visibility = View.VISIBLE
        else
            playBtTn.visibility = View.GONE

        val adapterPosition = helper.adapterPosition
        val options = RequestOptions()
        options.centerCrop()
        options.placeholder(com.prilevio.car.R.mipmap.place_holder)

        // The compressed file is used when present, else the original path. thumbnail(0.1f) first
        // shows a preview at a tenth of the size while the full image loads.
        Glide.with(mContext).load(if (item.compressPath.isNullOrEmpty()) item.path else item.compressPath).apply(options).thumbnail(0.1f).into(ivImage)
        helper.addOnClickListener(R.id.main_pic)
        helper.addOnClickListener(R.id.btn_close)
    }

}
