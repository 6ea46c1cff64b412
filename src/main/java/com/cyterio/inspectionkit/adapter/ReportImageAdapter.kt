/*
 * Supplies ViewPager2 pages that cycle through a fixed list of UIMedia items. The pager sees
 * Int.MAX_VALUE pages, and each position is reduced modulo the list size. Tapping a video page
 * starts PlayActivity with its URL. Tapping an image page opens ShowImageActivity with every image
 * URL in the list, starting at the one tapped.
 */
package com.cyterio.inspectionkit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.view.RoundImageView

class ReportImageAdapter(val mContext: Context, val data: List<UIMedia>) : RecyclerView.Adapter<ReportImageAdapter.Holder>() {
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: RoundImageView
        val iconPlay: View

        init {
            imageView = itemView.findViewById(R.id.main_pic)
            iconPlay = itemView.findViewById(R.id.iconPlay)
            val params = imageView.layoutParams as RelativeLayout.LayoutParams
            // The height is set to four thirds of the width from the layout, using integer math: a
            // width of 300px gives 400. A match_parent width of -1 gives -4 / 3 = -1, which stays
            // match_parent.
            params.height = params.width * 4 / 3
            imageView.layoutParams = params
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_chosed_image, null)
        // ViewPager2 requires every page to fill the pager, so the inflated view is forced to
        // match_parent in both directions.
        view.layoutParams = ViewGroup.LayoutParams(-1, -1)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The data must not be empty, because position % 0 throws. The GongXu adapter creates this
        // adapter only for non-empty media lists.
        val media = data[position % data.size]
        val options = RequestOptions()
        options.placeholder(R.mipmap.place_holder)
        options.fitCenter()
        if (PictureMimeType.isHasVideo(media.type)) {
            holder.iconPlay.visibility = View.VISIBLE
            holder.imageView.setOnClickListener { showVideo(media.url, media.type) }
        } else {
            holder.iconPlay.visibility = View.GONE
            holder.imageView.setOnClickListener {
                // Only image entries are collected, so the start index counts among images alone
                // and skips videos.
                val images = data.filter { PictureMimeType.isHasImage(it.type) }.map { it.url.toString() }
                ShowImageActivity.startActivity(
                    mContext,
                    arrayListOf(*images.toTypedArray()),
                    images.indexOf(media.url)
                )
            }
        }
        GlideUtil.getInstance().glideLoad(mContext, media.url, holder.imageView, options)
    }

    private fun showVideo(path: String?, type: String?) {
        PlayActivity.startActivity(path, mContext)
    }

    /**
     * The huge count makes the pager appear endless, and onBindViewHolder wraps each position back
     * into the list.
     */
    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }
}
