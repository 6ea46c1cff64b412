/*
 * Shows media items (pictures and videos) with an upload overlay and an optional take-photo
 * footer. convert binds each item through ViewHolder.initData, which loads the picture only when
 * the shown path changes and otherwise just refreshes the overlay through updateStatus. setFooter
 * inflates the footer, and setPhotoBtn keeps its icon and tip views in adapter fields, so later
 * calls without a footer restyle the same views. Tapping a picture opens an image viewer over all
 * non-video items, and tapping a video opens a player.
 */
package com.cyterio.inspectionkit.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.databinding.ItemMediaBeforeBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.MediaBase
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GalleryUtil

/**
 * type picks the item width in ViewHolder. resId replaces the default item layout, but it is still
 * bound as ItemMediaBeforeBinding, so it must contain the same view ids or the bind throws.
 */
class BaseMediaAdapter(
    data: List<MediaBase>,
    val type: String = INSPECTION,
    val resId: Int? = null
) : BaseQuickAdapter<MediaBase, BaseMediaAdapter.ViewHolder>(data) {
    /**
     * Set only by setPhotoBtn when it is given a footer, and null until then, so setPhotoBtn calls
     * made before setFooter change nothing.
     */
    private var cameraIcon: ImageView? = null
    private var tips: TextView? = null

    companion object {
        const val INSPECTION = "inspection"
        const val CREATION = "creation"
        const val SHOW = "just_show"
    }

    /**
     * btn_close taps are reported through the adapter's item-child-click listener.
     */
    override fun convert(helper: ViewHolder, item: MediaBase) {
        helper.addOnClickListener(R.id.btn_close)
        helper.initData(item)
    }

    /**
     * The footer is added at index 0 and is 82.5dp square, the same as the default item width. The
     * warning style is shown only if a picture is required and the list is empty at the moment of
     * this call.
     */
    fun setFooter(
        requiredImage: Boolean = false,
        gravity: Int = 0,
        context: Context,
        click: (View) -> Unit
    ) {
        val footer =
            LayoutInflater.from(context).inflate(R.layout.footer_horizental, null)
        // The view handed to click carries the take_photo id.
        footer.id = R.id.take_photo
        val layoutParams = LinearLayout.LayoutParams(
            DensityUtil.dp2px(82.5f),
            DensityUtil.dp2px(82.5f)
        )
        footer.layoutParams = layoutParams
        addFooterView(footer, 0, gravity)
        footer.delayClick { click(it) }
        setPhotoBtn(footer, requiredImage && data.isEmpty())
    }


    /**
     * With showTips the camera icon is tinted red and the tip text is shown; otherwise the icon is
     * tinted grey and the tip is hidden. Calling it with no footer restyles the views cached from
     * the last footer.
     */
    fun setPhotoBtn(footer: View? = null, showTips: Boolean = false) {
        if (footer != null) {
            cameraIcon = footer.findViewById(R.id.footerIcon)
            tips = footer.findViewById(R.id.photoTips)
        }
        if (showTips) {
            cameraIcon?.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP)
            tips?.visibility = View.VISIBLE
        } else {
            cameraIcon?.setColorFilter(Color.parseColor("#666666"), PorterDuff.Mode.SRC_ATOP)
            tips?.visibility = View.GONE
        }
    }

    /**
     * Inflated without a parent, so the root gets no layout params from the list; ViewHolder's
     * init sets them.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemMediaBeforeBinding.bind(
            LayoutInflater.from(mContext).inflate(
                resId ?: R.layout.item_media_before, null
            )
        )
        return ViewHolder(binding)
    }

    /**
     *  是否完成全部上传
     */
    fun finishedAll(): Boolean {
        // Returns true only if every item has status 2, so an empty list returns true.
        data.forEach {
            if (it.status != 2)
                return false
        }
        return true
    }

    inner class ViewHolder(
        val binding: ItemMediaBeforeBinding
    ) : BaseViewHolder(binding.root) {
        init {
            // CREATION items are 57.5dp wide, and INSPECTION, SHOW and any other type are 82.5dp
            // wide. The height wraps the content.
            val width = when (type) {
                CREATION -> DensityUtil.dp2px(57.5f)
                else -> DensityUtil.dp2px(82.5f)
            }
            val params = RecyclerView.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            itemView.layoutParams = params
        }

        fun initData(item: MediaBase) {
            // Uses the local file first, then the cover, then the url.
            val path = item.localPath ?: item.coverUrl ?: item.url
            // The tag holds the path from the last full bind. On the same path only the overlay is
            // refreshed: the image is not reloaded and the listeners are not replaced. If all
            // three paths are null and no tag was ever set, both sides are null, so the item only
            // gets updateStatus.
            if (binding.mainPic.getTag(R.id.tag_second) != path) {
                binding.btnClose.setImageResource(R.mipmap.icon_close_blue)
                val options = RequestOptions()
                options.centerCrop()
                options.placeholder(R.mipmap.place_holder)
                if (PictureMimeType.isHasVideo(item.type)) {
                    binding.iconPlay.visibility = View.VISIBLE
                } else {
                    binding.iconPlay.visibility = View.GONE
                }
                //本地视频直接生成缩略图
                if (!(item.localPath.isNullOrEmpty() || !PictureMimeType.isHasVideo(item.type))) {
                    val bitmap = GalleryUtil.createVideoThumbnail(item.localPath.toString())
                    binding.iconPlay.visibility = View.VISIBLE
                    binding.mainPic.setImageBitmap(bitmap)
                } else {
                    Glide.with(mContext).load(path)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(binding.mainPic)
                }
                updateStatus(item)
                // The tag is set after loading, so the next bind with this path takes the short
                // branch.
                binding.mainPic.setTag(R.id.tag_second, path)
                // The listener keeps the item and path from this full bind.
                binding.mainPic.setOnClickListener {
                    if (!PictureMimeType.isHasVideo(item.type)) {
                        // The viewer gets every item that is not a video. The index is matched by
                        // the same path that is shown in this view.
                        val imgList = data.filter {
                            !PictureMimeType.isHasVideo(it.type)
                        }
                        val index = imgList.indexOfFirst { (it.localPath ?: it.coverUrl ?: it.url) == path }
                        ShowImageActivity.startActivity(mContext, imgList, index)
                    } else {
                        // Videos play from the local path or the url; coverUrl is not used here.
                        PlayActivity.startActivity(item.localPath ?: item.url, mContext)
                    }
                }
                // errorTip taps are reported as child clicks too, alongside btn_close.
                addOnClickListener(R.id.btn_close)
                addOnClickListener(R.id.errorTip)
            } else {
                updateStatus(item)
            }

        }

        /**
         * A non-blank uploadLabel wins over status: the cover shows the label, with loading and
         * error hidden. Otherwise status 3 shows the error tip, 1 shows loading and 2 hides the
         * cover. Any other value leaves the cover, loading and error views as the previous bind
         * set them.
         */
        private fun updateStatus(item: MediaBase) {
            //有update 字符的话，进度直接显示
            if (!item.uploadLabel.isNullOrBlank()) {
                binding.coverView.visibility = View.VISIBLE
                binding.loadingView.visibility = View.GONE
                binding.errorTip.visibility = View.GONE
                binding.progressLabel.visibility = View.VISIBLE
                binding.progressLabel.text = item.uploadLabel
                return
            }
            binding.progressLabel.visibility = View.GONE
            when (item.status) {
                3 -> {
                    binding.coverView.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.GONE
                    binding.errorTip.visibility = View.VISIBLE
                }
                1 -> {
                    binding.coverView.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.VISIBLE
                    binding.errorTip.visibility = View.GONE
                }
                2 -> {
                    binding.coverView.visibility = View.GONE
                }
            }
        }
    }

}
