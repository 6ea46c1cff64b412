/*
 * Shows picked local media as a three-column grid of square thumbnails. Each cell shows a selected
 * or unselected icon based on the item's checked flag. Taps on the picture are reported to the
 * adapter's child-click listener.
 */
package com.prilevio.car.adapter

import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.ViewUtils
import com.cyterio.inspectionkit.R

class SelectPicAdapter(layoutResId: Int, data: List<LocalMedia>)
    : BaseQuickAdapter<LocalMedia, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LocalMedia) {
        helper.addOnClickListener(R.id.main_pic)
        val btnClose = helper.getView<ImageView>(R.id.btn_close)
        val cover = helper.getView<ImageView>(R.id.main_pic)
        val layoutParams = cover.layoutParams as RelativeLayout.LayoutParams
        // The cell side is a third of the screen width after 8dp is taken off; at 1080px with 24px
        // taken off, 1056 / 3 = 352.
        val xWidth = (ViewUtils.getScreenInfo(mContext).widthPixels - DensityUtil.dp2px(8f)) / 3
        layoutParams.width = xWidth
        layoutParams.height = xWidth
        cover.layoutParams = layoutParams
        if (item.isChecked) {
            //选中
            btnClose.setImageResource(com.prilevio.car.R.mipmap.icon_xuanzhong)
        } else {
            btnClose.setImageResource(com.prilevio.car.R.mipmap.icon_weixuanze)
        }
        val options = RequestOptions()
        options.placeholder(com.prilevio.car.R.mipmap.place_holder)
        // centerCrop fills the square cell and trims whatever does not fit.
        options.centerCrop()

        Glide.with(mContext)
                .load(item.path)
                .apply(options)
                .thumbnail(0.1f)
                .into(cover)
        helper.addOnClickListener(R.id.main_pic)
    }

}
