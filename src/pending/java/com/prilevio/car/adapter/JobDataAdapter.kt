package com.prilevio.car.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valnoro.jcamera.util.ScreenUtil
import com.prilevio.car.model.JobData
import com.cyterio.inspectionkit.R

/**
 * Binds each JobData into a grid cell. Report mode blanks the close icon and resizes some images,
 * giving the others back the layout's size.
 */
class JobDataAdapter : BaseQuickAdapter<JobData, BaseViewHolder> {

    var isReport = false

    constructor(layoutResId: Int, data: MutableList<JobData>) : super(layoutResId, data)
    /**
     * Runs the primary constructor first, then sets report mode. The other constructor leaves
     * isReport false.
     */
    constructor(layoutResId: Int, data: MutableList<JobData>, isreport: Boolean) : this(layoutResId, data) {
        isReport = isreport
    }

    override fun convert(helper: BaseViewHolder, item: JobData) {
        helper.addOnClickListener(R.id.main_pic)


        var close = helper.getView<ImageView>(R.id.btn_close)
        var ivImage = helper.getView<ImageView>(R.id.main_pic)
        val iconPlay = helper.getView<View>(com.prilevio.car.R.id.iconPlay)
        if (isReport) {
            // The layout's own image size, kept on the view before any resize, so a reused holder
            // gets it back for the other categories.
            val size = ivImage.getTag(R.id.tag_first) as? IntArray
                    ?: intArrayOf(ivImage.layoutParams.width, ivImage.layoutParams.height).also { ivImage.setTag(R.id.tag_first, it) }
            // Track and comparison images take half the screen width at a 3:4 ratio
            if (item.category == 1.toString() || item.category == "comparison") {
                val params = ivImage.layoutParams as RelativeLayout.LayoutParams
                params.width = ScreenUtil.getScreenWidth(mContext) / 2
                // The height is 4/3 of the width. For example, a 1080px screen gives 540 x 720.
                params.height = params.width * 4 / 3
                ivImage.layoutParams = params
            } else {
                val params = ivImage.layoutParams
                params.width = size[0]
                params.height = size[1]
                ivImage.layoutParams = params
            }
            // In report mode the close view stays in the layout but shows no image.
            close.setImageDrawable(null)
        } else {
            close.setImageResource(com.prilevio.car.R.mipmap.icon_close_blue)
        }

        // Both branches set visibility because holders are reused. Only the exact "video/mp4" type
        // shows the play icon.
        if (item.type == "video/mp4") {
            iconPlay.visibility = View.VISIBLE
        } else {
            iconPlay.visibility = View.GONE
        }


        val index = helper.adapterPosition
        val options = RequestOptions()
        options.centerCrop()
        options.placeholder(com.prilevio.car.R.mipmap.place_holder)
        // Falls back to url when coverUrl is null. The 0.1f thumbnail loads a tenth-size preview
        // first.
        Glide.with(mContext).load(item.coverUrl ?: item.url)
                .apply(options)
                .thumbnail(0.1f)
                .into(ivImage)
        helper.addOnClickListener(R.id.main_pic)
        helper.addOnClickListener(R.id.btn_close)
    }

    fun size(): Int {
        return data.size
    }
}
