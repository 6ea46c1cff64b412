/*
 * Shows media as 80dp-wide thumbnail tiles, each with a title, a play icon for videos and an
 * upload status overlay. onCreateDefViewHolder inflates the tile without a parent, so ViewHolder
 * sets its layout params itself. initData records the last loaded source URL in the image view's
 * tag under R.id.tag_second. Rebinding the same URL then only refreshes the overlay instead of
 * reloading the image. The close, picture and error tip views report taps through the adapter's
 * child-click listener.
 */
package com.cyterio.inspectionkit.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemImage80dpBinding
import com.cyterio.inspectionkit.ktx.setRoundRectBg
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GalleryUtil

class FacedImageAdapter(data: List<MediaBase>) :
    BaseQuickAdapter<MediaBase, FacedImageAdapter.ViewHolder>(data) {
    override fun convert(holder: ViewHolder, item: MediaBase) {
        holder.addOnClickListener(R.id.btn_close)
        holder.initData(item)
    }

    /**
     * With a null parent, the root's layout params are not kept from the XML, so the ViewHolder
     * init sets them.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val binding = ItemImage80dpBinding.bind(
            LayoutInflater.from(mContext).inflate(R.layout.item_image_80dp, null)
        )
        return ViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    inner class ViewHolder(val binding: ItemImage80dpBinding) : BaseViewHolder(binding.root) {
        init {
            // Fixed 80dp width with a height that wraps the content.
            itemView.layoutParams =
                RecyclerView.LayoutParams(
                    DensityUtil.dp2px(80f),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            binding.btnClose.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            binding.name.setRoundRectBg(color = "#4D000000", cornerRadius = 5f)
        }

        fun initData(item: MediaBase) {
            // Source priority is local file, then cover, then remote url; with all three null the
            // url is null.
            val url = item.localPath ?: item.coverUrl ?: item.url
            val tagSecond = binding.mainPic.getTag(R.id.tag_second)
            // Marked as uploaded but without a remote url: treat as failed
            if (item.status == 2
                && item.url.isNullOrEmpty()
            ) {
                item.status = 3
            }
            // Only a new source URL reloads the image and resets title and listeners; the else
            // branch only updates the overlay.
            if (tagSecond != url) {
                val options = RequestOptions()
                options.centerCrop()
                options.placeholder(R.mipmap.place_holder)
                if (PictureMimeType.isHasVideo(item.type)) {
                    binding.iconPlay.visibility = View.VISIBLE
                    // Remote videos go through Glide like images; a local video gets a thumbnail
                    // bitmap built from the file by GalleryUtil.
                    if (item.localPath.isNullOrEmpty()) {
                        Glide.with(mContext)
                            .load(url)
                            .apply(options)
                            .thumbnail(0.1f)
                            .into(binding.mainPic)
                    } else {
                        val bitmap = GalleryUtil.createVideoThumbnail(item.localPath.toString())
                        binding.mainPic.setImageBitmap(bitmap)
                    }
                } else {
                    binding.iconPlay.visibility = View.GONE
                    Glide.with(mContext)
                        .load(url)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(binding.mainPic)

                }
                updateStatus(item.status)
                binding.name.text = item.title.toString()
                // Saved after loading so the next bind with the same URL takes the else branch.
                binding.mainPic.setTag(R.id.tag_second, url)
                // These listeners are only added when the URL changes; convert adds btn_close
                // again on every bind.
                addOnClickListener(R.id.main_pic) //设置view的点击事件
                addOnClickListener(R.id.btn_close)
                addOnClickListener(R.id.errorTip)
            } else {
                updateStatus(item.status)
            }
        }

        // 1: loading overlay, 2: no overlay, 3/4: error overlay
        private fun updateStatus(status: Int) {
            // Any other status changes nothing, so a recycled tile keeps whatever overlay it last
            // showed.
            when (status) {
                1 -> {
                    binding.coverView.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.VISIBLE
                    binding.errorTip.visibility = View.GONE
                }
                2 -> {
                    // Status 2 only hides the cover and leaves the loading and error views as they
                    // were.
                    binding.coverView.visibility = View.GONE
                }
                3, 4 -> {
                    binding.coverView.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.GONE
                    binding.errorTip.visibility = View.VISIBLE
                }

            }
        }
    }
}
