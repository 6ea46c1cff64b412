/*
 * Binds MediaBase slots for an inspection. An item with a blank url is drawn as an add slot: a
 * camera icon, no delete icon and no play badge. Any other item shows a delete icon, a play badge
 * for "video/mp4", and an image. The image comes from coverUrl through Glide when there is no
 * local path, from a local video through Glide, or from a local image decoded with BitmapFactory.
 * Picture and close taps are forwarded to the child-click listener.
 */
package com.prilevio.car.adapter

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.MediaBase
import com.prilevio.car.view.RoundImageView
import com.cyterio.inspectionkit.R

class InspectMediaAdapter : BaseQuickAdapter<MediaBase, BaseViewHolder> {
    constructor(layoutResId: Int, data: List<MediaBase>) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: MediaBase?) {
        // A null item leaves the holder showing whatever it showed before.
        if (item == null) return
        helper.addOnClickListener(R.id.main_pic)
        val mClose = helper.getView<ImageView>(R.id.btn_close)
        val mPic = helper.getView<RoundImageView>(R.id.main_pic)
        val iconPlay = helper.getView<View>(com.prilevio.car.R.id.iconPlay)
        // Returns early for the add slot, so only the main_pic click is registered for it.
        if (item.url.isNullOrBlank()) {
            mClose.setImageDrawable(null)
            mPic.setImageResource(com.prilevio.car.R.mipmap.camera)
            iconPlay.visibility = View.GONE
            return
        }
        mClose.setImageResource(com.prilevio.car.R.mipmap.icon_delete_w)
        if (item.type == "video/mp4") {
            iconPlay.visibility = View.VISIBLE
        } else
            iconPlay.visibility = View.GONE
        //加载本地图片
        val position = helper.adapterPosition
        val options = RequestOptions()
        options.centerCrop()
        options.placeholder(com.prilevio.car.R.mipmap.place_holder)
        // With no local copy, the remote cover image is shown.
        if (item.localPath.isNullOrEmpty()) {
            Glide.with(mContext)
                    .load(item.coverUrl)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(mPic)
        } else {
            // A local video path goes through Glide with the same crop and placeholder options.
            if (item.type == "video/mp4") {
                Glide.with(mContext)
                        .load(item.localPath)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(mPic)
            } else
                mPic.setImageBitmap(BitmapFactory.decodeFile(item.localPath))
        }
        helper.addOnClickListener(R.id.main_pic)
        helper.addOnClickListener(R.id.btn_close)

    }
}
