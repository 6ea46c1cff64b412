/*
 * Binds locally picked media into a square thumbnail grid item with a checked/unchecked marker.
 * For each row, convert sizes the picture to a third of the screen width minus 8dp and picks the
 * marker icon from isChecked. It then loads the path through Glide and registers main_pic clicks
 * so the host's child-click listener receives them.
 */
package com.cyterio.inspectionkit.adapter

import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil

class SelectPicAdapter(layoutResId: Int,
                       data: List<LocalMedia>
) : BaseQuickAdapter<LocalMedia, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LocalMedia) {
        helper.addOnClickListener(R.id.main_pic)

        val ivClose: ImageView = helper.getView(R.id.btn_close)
        val mainPic: ImageView = helper.getView(R.id.main_pic)
        // The cast requires main_pic to sit inside a RelativeLayout, otherwise binding throws.
        val lp = mainPic.layoutParams as RelativeLayout.LayoutParams
        val screenWidth =
            CommUtil.getScreenInfo(mContext).widthPixels - DensityUtil.dp2px(
                8f
            )
        // Height copies width to keep the cell square; e.g. a 1080px screen with dp2px(8f)
        // returning 24 gives 352 by 352.
        lp.width = screenWidth / 3
        lp.height = lp.width
        mainPic.layoutParams = lp

        if (item.isChecked) {
            ivClose.setImageResource(R.mipmap.icon_xuanzhong)
        } else {
            ivClose.setImageResource(R.mipmap.icon_weixuanze)
        }
        val option = RequestOptions()
        option.placeholder(R.mipmap.place_holder)
        option.centerCrop()
        Glide.with(mContext).load(item.path).apply(option).thumbnail(0.1f).into(mainPic)
        helper.addOnClickListener(R.id.main_pic)
    }
}
