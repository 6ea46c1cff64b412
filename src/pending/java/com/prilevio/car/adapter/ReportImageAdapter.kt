/*
 * Shows a list of report media as pages that seem to repeat without end, so it can back a
 * horizontally swiped pager. Each bound page picks its item by folding the page position back onto
 * the list. It loads the annotation image with Glide and sets a tap action: a video player for mp4
 * items, a single-image viewer for everything else. The holder sizes the picture 4:3 when it is
 * created.
 */
package com.prilevio.car.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.prilevio.car.R
import com.prilevio.car.activity.ShowImageActivity
import com.prilevio.car.activity.VideoPlayActivity
import com.prilevio.car.model.MediaBase
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.view.RoundImageView

class ReportImageAdapter(val mContext: Context, val data: ArrayList<MediaBase>) : RecyclerView.Adapter<ReportImageAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The view is inflated without a parent, so full match-parent layout params are set by
        // hand; ViewPager2 requires each page to fill the pager.
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_chosed_image, null)
        inflate.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return Holder(inflate)
    }

    /**
     * Reports the largest Int so the pager can keep swiping; onBindViewHolder maps every position
     * back into data.
     */
    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: Holder, position: Int) {

        // The list must hold at least one item for this modulo to work; with 3 items, position 7
        // gives 7 % 3 = 1, the second item.
        val luckBean = data[position % data.size]
        val path = URLUtils.getAnnotationImageUrl(luckBean)
        val options = RequestOptions()
        options.placeholder(R.mipmap.place_holder)
        options.fitCenter()
        // Only the exact type string "video/mp4" counts as video; any other type is treated as an
        // image.
        if (luckBean.type == "video/mp4") {
            holder.iconPlay.visibility = View.VISIBLE
            holder.imageView.setOnClickListener { showVideo(luckBean.url, luckBean.type) }
        } else {
            holder.iconPlay.visibility = View.GONE
            holder.imageView.setOnClickListener {
                val intent = Intent(mContext, ShowImageActivity::class.java)
                val list = ArrayList<String>()
                list.add(URLUtils.getAnnotationImageUrl(luckBean))
                // The viewer is given a one-element list, so the start index is always 0.
                intent.putExtra(ShowImageActivity.CLICK_INDEX, 0)
                intent.putStringArrayListExtra(ShowImageActivity.URL_DATA, list)
                mContext.startActivity(intent)
            }
        }
        Glide.with(mContext)
                .load(path)
                .apply(options)
                .thumbnail(0.1f)
                .into(holder.imageView)
    }

    /**
     * 展示视频
     */
    private fun showVideo(path: String?, type: String) {
        // The raw media url goes to the player under the "videoPath" key, not the annotation image
        // url.
        val intent = Intent(mContext, VideoPlayActivity::class.java)
        intent.putExtra("videoPath", path)
        mContext.startActivity(intent)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: RoundImageView = itemView.findViewById(com.cyterio.inspectionkit.R.id.main_pic)
        val iconPlay: View = itemView.findViewById(R.id.iconPlay)

        init {
            val layoutParams = imageView.layoutParams as RelativeLayout.LayoutParams
            // Height becomes four thirds of the width set in the layout; a width of 300 gives 400.
            layoutParams.height = layoutParams.width * 4 / 3
            imageView.layoutParams = layoutParams
        }
    }

}
