/*
 * Shows a square grid of image and video thumbnails with rounded corners. Each ViewHolder fixes
 * its size to height when created. initData then wires the click: videos open PlayActivity with
 * their url, and anything else opens ShowImageActivity over only the image entries of the
 * adapter's data, starting at the tapped one.
 */
package com.cyterio.inspectionkit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.databinding.ItemShowImageBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GlideRoundTransform

class ShowMediaAdapter(
    data: List<MediaBase>,
    val height: Int = width_40
) : BaseQuickAdapter<MediaBase, ShowMediaAdapter.ViewHolder>(data) {

    /**
     * Pixel sizes of 40, 50 and 75 dp, computed once when the class loads and usable as height.
     */
    companion object {
        val width_40 = DensityUtil.dp2px(40f)
        val width_50 = DensityUtil.dp2px(50f)
        val width_75 = DensityUtil.dp2px(75f)
    }

    override fun convert(helper: ViewHolder, item: MediaBase) {
        helper.initData(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Inflating against parent without attaching gives itemView layout params of the parent's
        // type, which the ViewHolder init reads and resizes.
        val binding = ItemShowImageBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: ItemShowImageBinding) : BaseViewHolder(binding.root) {
        init {
            val layoutParams = itemView.layoutParams
            // Right and bottom 5dp gaps are set only when the parent uses a GridLayoutManager.
            if (layoutParams is GridLayoutManager.LayoutParams) {
                layoutParams.setMargins(0, 0, DensityUtil.dp2px(5f), DensityUtil.dp2px(5f))
            }
            layoutParams.height = height
            layoutParams.width = height
            itemView.layoutParams = layoutParams
        }

        fun initData(item: MediaBase) {
            if (PictureMimeType.isHasVideo(item.type)) {
                itemView.delayClick {
                    PlayActivity.startActivity(
                        item.url,
                        mContext
                    )
                }
                binding.iconMovie.visibility = View.VISIBLE
            } else {
                itemView.delayClick {
                    // Position is looked up in the image-only list by url, so videos don't offset
                    // it; with duplicate urls the first match wins, and a non-video item that
                    // isn't an image gives -1.
                    val list = data.filter {
                        PictureMimeType.isHasImage(it.type)
                    }
                    val position = list.indexOf(list.find { it.url == item.url })
                    ShowImageActivity.startActivity(mContext, list, position)
                }
                binding.iconMovie.visibility = View.GONE
            }

            val options = RequestOptions()
            options.transform(GlideRoundTransform(8))
            options.placeholder(R.mipmap.place_holder)
            Glide.with(mContext).load(item.url).apply(options).into(binding.ivImg)
        }

    }
}
