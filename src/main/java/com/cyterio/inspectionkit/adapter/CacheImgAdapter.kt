/*
 * Shows local media as square tiles with a selection button that appears in edit mode. A full bind
 * runs initData, which sets the button state and loads compressPath or path through Glide. Tapping
 * the button flips item.isChecked and calls notifyItemChanged with the selected payload.
 * onBindViewHolder then routes that payload to onSelected, which redraws only the icon and
 * forwards the tap to the item-child-click listener. The edit-mode payload runs showSelectButton
 * instead, so edit mode can be switched without reloading the pictures.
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

class CacheImgAdapter(data: List<LocalMedia>) :
    BaseQuickAdapter<LocalMedia, CacheImgAdapter.ViewHolder>(data) {

    companion object {
        const val payloadEditMode = "edit_model"
        const val payloadSelected = "selected"
    }

    /**
     * Read on each bind. setEditMode only stores the value, so visible tiles change only after
     * they are bound again, for example with payloadEditMode.
     */
    private var editMode = false

    fun setEditMode(edit: Boolean = false) {
        this.editMode = edit
    }


    override fun convert(holder: ViewHolder, item: LocalMedia?) {
        // Null items are skipped.
        if (item == null) return
        holder.initData(item)

        // Only main_pic is registered as a child click; taps on the button reach the listener
        // through onSelected.
        holder.addOnClickListener(R.id.main_pic)
    }

    /**
     * Only the first payload is read. A payload matching neither constant does nothing, and the
     * full convert path runs only when the payload list is empty.
     */
    override fun onBindViewHolder(holder: ViewHolder, pos: Int, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            val item = mData[pos]
            val payload = payloads[0].toString()
            if (payload == payloadSelected) {
                holder.onSelected(item.isChecked)
            } else if (payload == payloadEditMode) {
                holder.showSelectButton(item.isChecked)
            }
        } else {
            super.onBindViewHolder(holder, pos, payloads)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSelectLocalBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ViewHolder(binding)
    }


    inner class ViewHolder(val binding: ItemSelectLocalBinding) :
        BaseViewHolder(binding.root) {
        init {
            val layoutParams = binding.llmain.layoutParams as RelativeLayout.LayoutParams
            // Fits three tiles per row, each square with 5dp left and right margins. If dp2px(40f)
            // gives 120px on a 1080px-wide screen, each tile is (1080 − 120) / 3 = 320px.
            layoutParams.height =
                (CommUtil.getScreenInfo(mContext).widthPixels - DensityUtil.dp2px(40f)) / 3
            layoutParams.width = layoutParams.height
            layoutParams.leftMargin = DensityUtil.dp2px(5f)
            layoutParams.rightMargin = layoutParams.leftMargin
            binding.llmain.layoutParams = layoutParams

            // The button starts invisible, keeping its space, and initData or showSelectButton
            // show it in edit mode.
            binding.btnClose.visibility = View.INVISIBLE
            binding.mileage.visibility = View.GONE
            binding.countNumber.visibility = View.GONE
        }

        /**
         * In edit mode the button is shown, and in either mode its icon ends up matching
         * isChecked.
         */
        fun showSelectButton(isChecked: Boolean) {
            if (editMode) {
                binding.btnClose.visibility = View.VISIBLE
                binding.btnClose.setImageResource(R.mipmap.icon_unselect_48)
            } else {
                binding.btnClose.visibility = View.INVISIBLE
            }

            if (isChecked) {
                binding.btnClose.setImageResource(R.mipmap.icon_select_48)
            } else {
                binding.btnClose.setImageResource(R.mipmap.icon_unselect_48)
            }
        }


        /**
         * Passes btnClose and the holder's current adapterPosition, so the listener sees the item
         * after isChecked has already been flipped.
         */
        fun onSelected(isChecked: Boolean) {
            if (isChecked) {
                binding.btnClose.setImageResource(R.mipmap.icon_select_48)
            } else {
                binding.btnClose.setImageResource(R.mipmap.icon_unselect_48)
            }
            onItemChildClickListener?.onItemChildClick(
                this@CacheImgAdapter,
                binding.btnClose,
                adapterPosition
            )
        }

        fun initData(item: LocalMedia) {
            itemView.background = null
            binding.mainPic.scaleType = ImageView.ScaleType.CENTER_CROP
            // Only the exact mime type video/mp4 shows the video icon.
            if (item.mimeType == "video/mp4") {
                binding.videoIcon.visibility = View.VISIBLE
            } else {
                binding.videoIcon.visibility = View.GONE
            }
            if (editMode) {
                binding.btnClose.visibility = View.VISIBLE
                binding.btnClose.setImageResource(R.mipmap.icon_unselect_48)
            } else {
                binding.btnClose.visibility = View.INVISIBLE
            }


            if (item.isChecked) {
                binding.btnClose.setImageResource(R.mipmap.icon_select_48)
            } else {
                binding.btnClose.setImageResource(R.mipmap.icon_unselect_48)
            }
            // Uses the holder's position at tap time rather than at bind time.
            binding.btnClose.setOnClickListener {
                item.isChecked = !item.isChecked
                notifyItemChanged(adapterPosition, payloadSelected)
            }

            val options = RequestOptions()
            options.centerCrop()
            options.placeholder(R.mipmap.place_holder)

            // A non-empty compressPath is preferred; otherwise the original path is loaded.
            val obj = if (item.compressPath.isNullOrEmpty()) {
                item.path
            } else {
                item.compressPath
            }
            Glide.with(mContext).load(obj).apply(options)
                .thumbnail(0.1f)
                .into(binding.mainPic)

        }
    }
}
