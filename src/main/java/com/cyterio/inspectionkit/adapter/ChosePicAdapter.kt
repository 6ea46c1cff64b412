/*
 * Binds LocalMedia picks into a grid of square thumbnail cells, or into a camera placeholder cell
 * when an item has no path. onCreateDefViewHolder inflates each cell and wraps its binding in the
 * inner ViewHolder, whose init sizes the cell once. convert then casts each holder back to that
 * ViewHolder and fills it through initData. It also registers clicks on the picture and the close
 * button, so the adapter's child-click listener receives them.
 */
package com.cyterio.inspectionkit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemSelectLocalBinding
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil

class ChosePicAdapter(layoutResId: Int, data: List<LocalMedia>) :
    BaseQuickAdapter<LocalMedia, BaseViewHolder>(data) {

    /**
     * A null item is skipped before any click listener is registered for its row.
     */
    override fun convert(helper: BaseViewHolder, item: LocalMedia?) {
        if (item == null)
            return
        // The cast holds because onCreateDefViewHolder returns this adapter's ViewHolder for every
        // row.
        val holder = helper as ViewHolder
        holder.initData(item)
        helper.addOnClickListener(R.id.main_pic)
        helper.addOnClickListener(R.id.btn_close)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {

        val view = LayoutInflater.from(mContext).inflate(R.layout.item_select_local, null)
        val binding = ItemSelectLocalBinding.bind(view)
        return ViewHolder(binding)

    }

    inner class ViewHolder(val binding: ItemSelectLocalBinding) : BaseViewHolder(binding.root) {


        init {
            // Square cells, three per row
            val llmain = binding.llmain.layoutParams as RelativeLayout.LayoutParams
            // Integer division drops the remainder, and the width is copied from the height so
            // every cell is square, e.g. (1080 - 120) / 3 = 320 px if 40 dp is 120 px.
            llmain.height = (CommUtil.getScreenInfo(mContext).widthPixels -
                    DensityUtil.dp2px( 40f)) / 3
            llmain.width = llmain.height
            llmain.leftMargin = DensityUtil.dp2px(5f)
            llmain.rightMargin = llmain.leftMargin
            binding.llmain.layoutParams = llmain
            // A fresh cell starts with no close button; initData shows it only when the item has a
            // path.
            binding.btnClose.visibility = View.INVISIBLE
            binding.mileage.visibility = View.GONE
            binding.countNumber.visibility = View.GONE
        }


        /**
         * Both branches set the close button, video badge and scale type, because recycled holders
         * otherwise keep the previous item's state.
         */
        fun initData(item: LocalMedia) {
            if (!item.path.isNullOrBlank()) {
                binding.btnClose.visibility = View.VISIBLE
                this.itemView.background = null
                binding.mainPic.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.btnClose.setImageResource(R.mipmap.icon_close_blue)
                // Only the exact MIME string video/mp4 shows the video badge; any other type is
                // drawn as a plain picture.
                if (item.mimeType == "video/mp4") {
                    binding.videoIcon.visibility = View.VISIBLE
                } else {
                    binding.videoIcon.visibility = View.GONE
                }
                val options = RequestOptions()
                options.centerCrop()
                options.placeholder(R.mipmap.place_holder)
                // Loads the compressed copy when one exists; a null or empty compressPath falls
                // back to the original path.
                val path = if (item.compressPath.isNullOrEmpty()) {
                    item.path
                } else {
                    item.compressPath
                }
                // thumbnail(0.1f) shows a tenth-size version while the full image loads.
                Glide.with(mContext).load(path).apply(options).thumbnail(0.1f).into(binding.mainPic)
            } else {
                binding.btnClose.visibility = View.GONE
                binding.videoIcon.visibility = View.GONE
                binding.mainPic.scaleType = ImageView.ScaleType.CENTER
                binding.mainPic.setBackgroundResource(R.drawable.round_bg_f5f5f5)
                binding.mainPic.setImageResource(R.mipmap.icon_camera)
            }
        }

    }
}
