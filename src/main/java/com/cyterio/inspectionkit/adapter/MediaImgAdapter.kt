/*
 * Shows media items as square thumbnail tiles, each with an optional selection toggle. A full bind
 * goes through convert into ImageHolder.initData. Partial updates use the payload strings in the
 * companion object and change only the toggle's icon or visibility. Tapping the toggle flips the
 * item's selected flag and posts a "selected" payload, and that bind path also reports the change
 * to the adapter's child-click listener. editMode is read only while binding, so setEditMode must
 * be followed by a notify with payloadEditMode before visible rows change.
 */
package com.cyterio.inspectionkit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.databinding.ItemSelectLocalBinding
import com.cyterio.inspectionkit.model.MediaImgBean
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil

class MediaImgAdapter(@LayoutRes res: Int, data: MutableList<MediaImgBean>) :
    BaseQuickAdapter<MediaImgBean, MediaImgAdapter.ImageHolder>(res, data) {
    /**
     * Read by every holder during full and edit-mode binds: when false the toggle stays INVISIBLE,
     * so it still takes up its space.
     */
    private var editMode = false  //是否开启编辑模式
    fun setEditMode(edit: Boolean = false) {
        this.editMode = edit
    }

    override fun convert(helper: ImageHolder, item: MediaImgBean) {
        helper.initData(item)
    }


    companion object {
        const val payloadSelected = "selected"
        const val payloadEditMode = "edit_model"
    }

    /**
     * Only the first payload is checked, and a payload matching neither constant changes nothing.
     * An empty list falls through to super, which reaches convert and rebinds the whole tile,
     * including reloading its image.
     */
    override fun onBindViewHolder(holder: ImageHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val item = data[position]
            when (payloads[0].toString()) {
                payloadSelected -> {
                    holder.onSelected(item.selected);
                }
                payloadEditMode -> {
                    holder.showSelectButton(item.selected)
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }

    }


    /**
     * Inflating with a null parent means the item root's layout_ attributes from XML are not
     * applied, so RecyclerView gives it default params. The tile size is set on llmain in the
     * holder instead.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.item_select_local, null)
        val binding = ItemSelectLocalBinding.bind(inflate);
        return ImageHolder(binding)
    }

    inner class ImageHolder(inflate: ItemSelectLocalBinding) : BaseViewHolder(inflate.root) {
        val binding: ItemSelectLocalBinding

        init {
            this.binding = inflate;
            // The cast only succeeds if llmain sits inside a RelativeLayout. Three tiles fill a
            // row: if the screen is 1080px and dp2px(40f) gives 120, each side is (1080 - 120) / 3
            // = 320px.
            val layoutParams = inflate.llmain.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height =
                (CommUtil.getScreenInfo(mContext).widthPixels - DensityUtil.dp2px(40f)) / 3
            layoutParams.width = layoutParams.height
            layoutParams.leftMargin = DensityUtil.dp2px(5f)
            layoutParams.rightMargin = layoutParams.leftMargin

            inflate.llmain.layoutParams = layoutParams

            inflate.mileage.visibility = View.VISIBLE
            inflate.btnClose.visibility = View.INVISIBLE
            inflate.countNumber.visibility = View.GONE

        }

        // 显示选择按钮
        fun showSelectButton(isSelected: Boolean) {
            if (editMode) {
                binding.btnClose.visibility = View.VISIBLE
                binding.btnClose.setImageResource(R.mipmap.icon_unselect_48)
            } else {
                binding.btnClose.visibility = View.INVISIBLE
            }
            if (isSelected) {
                binding.btnClose.setImageResource(R.mipmap.icon_select_48)
            } else {
                binding.btnClose.setImageResource(R.mipmap.icon_unselect_48)
            }
        }

        /**
         * Reached from the "selected" payload once the toggle has flipped the model. It refreshes
         * the icon and then passes btnClose and the current position to the child-click listener,
         * so outside code learns of the change without setting a listener of its own.
         */
        fun onSelected(isSelected: Boolean) {
            if (isSelected) {
                binding.btnClose.setImageResource(R.mipmap.icon_select_48)
            } else {
                binding.btnClose.setImageResource(R.mipmap.icon_unselect_48)
            }
            this@MediaImgAdapter.onItemChildClickListener?.onItemChildClick(
                this@MediaImgAdapter,
                binding.btnClose,
                adapterPosition
            )
        }

        fun initData(item: MediaImgBean) {
            val options = RequestOptions()
            options.placeholder(R.mipmap.place_holder)
            options.centerCrop()
            Glide.with(mContext)
                .load(item.coverUrl ?: item.url)
                .apply(options)
                .thumbnail(0.1f)
                .into(binding.mainPic)
            if (PictureMimeType.isHasVideo(item.type)) {
                binding.videoIcon.visibility = View.VISIBLE
            } else {
                binding.videoIcon.visibility = View.GONE
            }
            binding.mileage.text = item.title
            binding.mainPic.setOnClickListener {
                if (PictureMimeType.isHasVideo(item.type)) {
                    PlayActivity.startActivity(item.url, mContext)
                } else {
                    // The viewer gets only the image items' URLs. The start index is the first
                    // match of this item's URL in that list, so duplicate URLs open at the
                    // earliest copy.
                    val allImg =
                        this@MediaImgAdapter.data.filter { PictureMimeType.isHasImage(it.type) }
                    val imgUrlList = allImg.map { "${it.url}" }

                    ShowImageActivity.startActivity(
                        mContext,
                        imgUrlList as ArrayList<String>,
                        imgUrlList.indexOf(item.url)
                    )
                }
            }

            // Icon and visibility are set on every full bind because holders are recycled and
            // would otherwise keep the previous item's state.
            if (item.selected) {
                binding.btnClose.setImageResource(R.mipmap.icon_select_48)
            } else {
                binding.btnClose.setImageResource(R.mipmap.icon_unselect_48)
            }

            if (editMode) {
                binding.btnClose.visibility = View.VISIBLE
            } else {
                binding.btnClose.visibility = View.INVISIBLE
            }
            binding.btnClose.setOnClickListener {
                // The model is changed first and then a payload update is posted, so only the icon
                // changes and the image is not reloaded.
                item.selected = !item.selected
                notifyItemChanged(adapterPosition, payloadSelected)
            }

        }

    }
}
