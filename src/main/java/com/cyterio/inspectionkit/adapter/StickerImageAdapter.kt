/*
 * Shows local photos and videos as a row of square tiles, and keeps one tile highlighted as the
 * current selection. An item whose path is null or empty is drawn as an add tile instead of a
 * thumbnail. The selected index lives in currentPos. Both a tap on a thumbnail and setSelection
 * move it: they flip isChecked on the old and new items and redraw both rows. Item-child click
 * listeners registered on the adapter receive thumbnail, close-button and add-tile clicks. getPath
 * and hasElement read the adapter's data list.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemSelectLocalBinding
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import java.security.MessageDigest

class StickerImageAdapter(data : List<LocalMedia>) : BaseQuickAdapter<LocalMedia,StickerImageAdapter.ImageHolder>(data) {

    /**
     * Index in data of the highlighted tile. It starts at 0, so the first item is highlighted
     * before any tap. It is not shifted when items are inserted or removed.
     */
    private var currentPos = 0

    override fun convert(helper: ImageHolder, item : LocalMedia) {
        // An item without a path is the "add" placeholder
        if ((item.realPath?: item.path)?.isNotEmpty() == true) {
            helper.initData(item)
        } else {
            helper.hideBtnClose()
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        // The layout is inflated with no parent, so the holder's init sets the tile size itself.
        val holder = ItemSelectLocalBinding.bind(LayoutInflater.from(mContext).inflate(R.layout.item_select_local,null))
        return ImageHolder(holder)
    }

    inner class ImageHolder(val binding : ItemSelectLocalBinding) :BaseViewHolder(binding.root) {

        init {
            val lp = binding.llmain.layoutParams as RelativeLayout.LayoutParams
            (CommUtil.getScreenInfo(mContext).widthPixels -  DensityUtil.dp2px(50f)).div(4).apply {
                lp.height = this
                lp.width = this
            }
            lp.leftMargin = DensityUtil.dp2px(5f)
            lp.rightMargin = lp.leftMargin
            binding.llmain.layoutParams = lp
            // Holders are recycled, so the close button starts visible here and is hidden only by
            // hideBtnClose; initData shows it again.
            binding.btnClose.visibility = View.VISIBLE
            binding.btnClose.setColorFilter(Color.LTGRAY,PorterDuff.Mode.SRC_ATOP)
            val layoutInfo = binding.btnClose.layoutParams as RelativeLayout.LayoutParams
            layoutInfo.run {
                topMargin = DensityUtil.dp2px(3f)
                rightMargin = DensityUtil.dp2px(3f)
            }
            binding.btnClose.layoutParams = layoutInfo
            binding.mileage.visibility = View.GONE
            binding.countNumber.visibility = View.GONE
        }

        /**
         * Turns the tile into the add button: a bordered background, 30dp padding around a
         * white-tinted add icon, and the main picture registered as a child-click target.
         */
        fun  hideBtnClose() {
            binding.btnClose.visibility = View.GONE
            binding.videoIcon.visibility = View.GONE
            binding.mainPic.setBackgroundResource(R.drawable.round_bg_black_line_50)
            val addPadding = DensityUtil.dp2px(30f)
            binding.mainPic.setPadding(addPadding, addPadding, addPadding, addPadding)
            val drawableVal = mContext.getDrawable(R.mipmap.icon_add_gray)
            drawableVal?.setColorFilter(Color.WHITE,PorterDuff.Mode.SRC_ATOP)
            binding.mainPic.setImageDrawable(drawableVal)
            addOnClickListener(R.id.main_pic)
        }

        fun initData(item: LocalMedia) {
            val option = RequestOptions()
            option.placeholder(R.mipmap.place_holder)
            option.centerCrop()
            val img = item.availablePath
            // Only the exact MIME type "video/mp4" shows the video badge; any other video type is
            // shown like a photo.
            if (item.mimeType == "video/mp4") {
                binding.videoIcon.visibility = View.VISIBLE
            } else {
                binding.videoIcon.visibility = View.GONE
            }
            binding.btnClose.visibility = View.VISIBLE
            // Clears the 30dp padding a recycled add tile may still carry.
            binding.mainPic.setPadding(0, 0, 0, 0)
            binding.mainPic.setOnClickListener {
                // adapterPosition is read when the tap happens, not at bind time. For example,
                // with currentPos 0, a tap on tile 2 unchecks item 0, checks item 2, redraws rows
                // 0 and 2, and sets currentPos to 2.
                if (currentPos != adapterPosition) {
                    data[currentPos].isChecked = false
                    item.isChecked = true
                    notifyItemChanged(currentPos)
                    notifyItemChanged(adapterPosition)
                    currentPos = adapterPosition
                }
                // Fires on every tap, even when the tile was already selected.
                onItemChildClickListener?.onItemChildClick(this@StickerImageAdapter, binding.mainPic, adapterPosition)
            }
            // The selected tile gets 1dp padding over a blue background, which shows as a border.
            // The else branch removes both, because a recycled holder may have been selected
            // before.
            if (currentPos == adapterPosition) {
                val padding = DensityUtil.dp2px(1f)
                binding.mainPic.setPadding(padding, padding, padding, padding)
                binding.mainPic.setBackgroundResource(R.drawable.round_bg_blue_3dp)
            } else {
                binding.mainPic.setPadding(0, 0, 0, 0)
                binding.mainPic.background = null
            }
            // thumbnail(0.1f) first shows a copy at 10% size while the full image loads.
            Glide.with(mContext).load(img).apply(option).thumbnail(0.1f).into(binding.mainPic)
            addOnClickListener(R.id.btn_close)
        }
    }

    /**
     * A Glide transformation that rotates the bitmap by the given angle in degrees.
     */
    inner class RotateTransformation : BitmapTransformation {
        private var rotateRotationAngle = 0f
        
        constructor(rotateRotationAngle: Float) {
            this.rotateRotationAngle = rotateRotationAngle
        }

        fun getId(): String? {
            return "rotate$rotateRotationAngle"
        }

        protected override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(rotateRotationAngle)
            // createBitmap sizes the result to the rotated bounds and uses filtering. For example,
            // rotating by 90 swaps width and height.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, matrix, true)
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {}
    }

    /**
     * Moves the highlight without firing the child-click listener. pos must be a valid index in
     * data, as must the current currentPos.
     */
    fun setSelection(pos : Int) {
        if (pos != currentPos) {
            data[pos].isChecked = true
            data[currentPos].isChecked = false
            notifyItemChanged(currentPos)
            notifyItemChanged(pos)
            currentPos = pos
        }
    }

    /**
     * One entry per data item, in order, with realPath preferred over path; the add tile is
     * included if it is in data.
     */
    fun getPath() : List<String> {
        return data.map {
            it.realPath?:it.path
        }
    }

    fun hasElement() : Boolean {

        // Counts adapter rows. For example, one photo plus the add tile gives 2, which is true,
        // while the add tile alone gives false.
        return (itemCount > 1)
    }
}
