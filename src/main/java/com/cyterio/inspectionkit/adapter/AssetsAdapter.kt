/*
 * Binds each media URL string to a square thumbnail. Each item is tested for video, which decides
 * whether a tap opens the player or the image viewer and whether the movie badge shows. Glide then
 * loads the URL into the rounded image view with a placeholder while it loads.
 */
package com.cyterio.inspectionkit.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.config.PictureMimeType
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PlayActivity
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GlideRoundTransform
import com.cyterio.inspectionkit.view.RoundImageView

/**
 * 文件名: AssetsAdapter
 * 描述: 图片与视频缩略图适配
 */
class AssetsAdapter constructor(layoutResId:Int,data:MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // The size set in the item layout is overridden so that every cell is a 40dp square,
        // converted to pixels.
        val params = helper.itemView.layoutParams
        params.height = DensityUtil.dp2px(40f)
        params.width = params.height
        helper.itemView.layoutParams = params

        val imageView: RoundImageView = helper.getView(R.id.iv_img)

        // The click target and the badge visibility are set in both branches, so a reused holder
        // never keeps the previous item's behaviour.
        if (PictureMimeType.isUrlHasVideo(item)) {
            helper.itemView.delayClick {
                PlayActivity.startActivity(item, mContext)
            }
            helper.setVisible(R.id.iconMovie,true)
        } else {
            helper.itemView.delayClick {
                ShowImageActivity.startActivity(mContext,item)
            }
            helper.setVisible(R.id.iconMovie,false)
        }

        // A new options object is built on every bind, combining the rounded-corner transform with
        // the placeholder image.
        val options = RequestOptions()
        options.transform(GlideRoundTransform(8))
        options.placeholder(R.mipmap.place_holder)

        Glide.with(mContext)
            .load(item)
            .apply(options)
            .into(imageView)

    }

}
