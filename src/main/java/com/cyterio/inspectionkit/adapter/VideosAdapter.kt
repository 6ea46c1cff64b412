/*
 * Binds each tutorial video's title and duration, and loads its thumbnail through GlideUtil. The
 * thumbnail is registered as a child click target so the adapter's child-click listener can react
 * to taps.
 */
package com.cyterio.inspectionkit.adapter

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.UseVideo
import com.cyterio.inspectionkit.utils.GlideUtil

class VideosAdapter(resId: Int, data: List<UseVideo>) : BaseQuickAdapter<UseVideo, BaseViewHolder>(resId, data) {

    override fun convert(helper: BaseViewHolder, item: UseVideo) {
        helper.setText(R.id.videoName,item.title)
        helper.setText(R.id.videoTime,item.duration)
        // Clicks on main_pic go to the adapter's item-child click listener rather than the row's
        // item click.
        helper.addOnClickListener(R.id.main_pic)
        val main_pic = helper.getView<ImageView>(R.id.main_pic)
        val options = RequestOptions()
        // Asks for Glide's AUTOMATIC disk cache strategy on the options handed to GlideUtil for
        // this thumbnail.
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        GlideUtil.getInstance().glideLoad(mContext, item.thumbnail, main_pic,options)
    }

}
