/*
 * Shows MediaBase thumbnails loaded with Glide, preferring coverUrl over url. Tapping a thumbnail
 * opens ShowImageActivity with annotation image URLs for every item, starting at the tapped
 * position. The faced flag decides whether the name label and the close button are active.
 */
package com.prilevio.car.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.model.MediaBase
import com.prilevio.car.utils.URLUtils
import com.cyterio.inspectionkit.R

class ImageAdapter : BaseQuickAdapter<MediaBase, BaseViewHolder> {

    /**
     * Set only by the four-argument constructor, and false otherwise. When true, the name is shown
     * and btn_close clicks are forwarded. When false, the close icon is cleared.
     */
    var faced = false

    constructor(type: Boolean,layoutResId: Int, data: List<MediaBase>) : this(layoutResId, data) {
        this.faced = type
    }

    constructor(layoutResId: Int, data: List<MediaBase>) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: MediaBase) {
        helper.addOnClickListener(R.id.main_pic)
        val mClose = helper.getView<ImageView>(R.id.btn_close)
        val mPic = helper.getView<ImageView>(R.id.main_pic)
        if (faced) {
            val name = helper.getView<TextView>(R.id.name)
            name.visibility = View.VISIBLE
            name.text = item.name//文件名
            helper.addOnClickListener(R.id.btn_close)
        } else {
            mClose.setImageDrawable(null)
        }

        val options = RequestOptions()
        options.placeholder(com.prilevio.car.R.mipmap.place_holder)
        options.centerCrop()

        // Uses coverUrl unless it is null or empty, in which case url is used.
        val url = if (item.coverUrl.isNullOrEmpty()) item.url else item.coverUrl

        Glide.with(mContext)
                .load(url)
                .apply(options)
                .thumbnail(0.1f)
                .into(mPic)
        // Builds the URL list from every item in mData, so the URL at index n matches adapter
        // position n, the value passed as CLICK_INDEX.
        mPic.setOnClickListener {
            val intent = Intent(mContext, ShowImageActivity::class.java)
            val data = ArrayList<String>()
            for(item in mData){
                data.add(URLUtils.getAnnotationImageUrl(item))
            }
            // Reads the position at click time rather than bind time, so it stays right after rows
            // move.
            intent.putExtra(ShowImageActivity.CLICK_INDEX, helper.absoluteAdapterPosition)
            intent.putStringArrayListExtra(ShowImageActivity.URL_DATA, data)
            mContext.startActivity(intent)
        }
    }

}
