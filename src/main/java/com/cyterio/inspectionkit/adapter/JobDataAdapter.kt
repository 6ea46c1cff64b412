/*
 * Binds a list of JobData media entries into item_media_before rows, each showing a picture or
 * video thumbnail under a cover layer whose loading and error views follow the item's status.
 * convert hands every item to the inner ViewHolder. The holder reloads the picture only when its
 * resolved path differs from the one stored in a view tag, and otherwise just refreshes the
 * status. A bind with a non-empty payload list skips the picture entirely and only refreshes the
 * status. Taps on the picture, close button and error tip are registered as child clicks for
 * whoever listens on this adapter.
 */
package com.cyterio.inspectionkit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemMediaBeforeBinding
import com.cyterio.inspectionkit.model.JobData
import com.cyterio.inspectionkit.utils.GalleryUtil
import com.cyterio.inspectionkit.utils.GlideUtil

class JobDataAdapter(data: MutableList<JobData>) : BaseQuickAdapter<JobData, BaseViewHolder>(data) {
    override fun convert(helper: BaseViewHolder, item: JobData) {
        // The cast holds because onCreateDefViewHolder always returns this adapter's ViewHolder.
        with(helper as ViewHolder) {
            initData(item)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val vb = ItemMediaBeforeBinding.bind(
            View.inflate(
                LayoutInflater.from(mContext).context,
                R.layout.item_media_before,
                null
            )
        )
        return ViewHolder(vb)
    }

    inner class ViewHolder(val binding: ItemMediaBeforeBinding) : BaseViewHolder(binding.root) {
        fun initData(item: JobData) {
            val check = item.localPath ?: item.coverUrl ?: item.url
            //  只有当前路径与已加载的不同时才重新加载图片，否则只刷新状态
            if (binding.mainPic.getTag(R.id.tag_second) != check) {
                binding.btnClose.setImageResource(R.mipmap.icon_close_blue)
                val opt = RequestOptions()
                opt.centerCrop()
                opt.placeholder(R.mipmap.place_holder)
                // A local video gets a thumbnail built from the file by GalleryUtil, while a
                // remote video loads the resolved cover or url through Glide.
                if (PictureMimeType.isHasVideo(item.type)) {
                    binding.iconPlay.visibility = View.VISIBLE
                    if (!item.localPath.isNullOrEmpty()) {
                        val viewThumbnail =
                            GalleryUtil.createVideoThumbnail(item.localPath.toString())
                        binding.mainPic.setImageBitmap(viewThumbnail)
                    } else {
                        GlideUtil.getInstance()
                            .glideLoad(mContext, check, binding.mainPic, opt)
                    }
                } else {
                    binding.iconPlay.visibility = View.GONE
                    GlideUtil.getInstance().glideLoad(mContext, check, binding.mainPic, opt)
                }
                updateStatus(item.status)
                // The tag is stored after loading, so binding the same path again takes the
                // status-only branch, while a recycled holder given a different item sees a
                // different tag and reloads.
                binding.mainPic.setTag(R.id.tag_second, check)
                addOnClickListener(R.id.main_pic)
                addOnClickListener(R.id.btn_close)
                addOnClickListener(R.id.errorTip)
            } else {
                updateStatus(item.status)
            }
        }

        /**
         * Status 2 hides only coverView, 1 shows the cover with loading, 3 shows the cover with
         * the error tip; any other value leaves all three views as they were.
         */
        fun updateStatus(status: Int) {
            when (status) {
                2 -> {
                    binding.coverView.visibility = View.GONE
                }
                1 -> {
                    binding.coverView.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.VISIBLE
                    binding.errorTip.visibility = View.GONE
                }
                3 -> {
                    binding.coverView.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.GONE
                    binding.errorTip.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * With payloads, only the status overlay is refreshed from mData and convert is not called; an
     * empty payload list falls through to a full bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = mData[position]
            (holder as ViewHolder).updateStatus(item.status)
        }
    }

    /**
     * Counts data items only, without any header or footer views.
     */
    fun size(): Int {
        return data.size
    }
}
