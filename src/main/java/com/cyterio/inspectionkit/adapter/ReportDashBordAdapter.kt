/*
 * Fills dashboard rows from ItemResult values, using site data looked up in UserCache for each
 * row's picture. Each bind sets the name, loads the site image with Glide or falls back to a
 * tinted default icon, hides the divider on the first row, and shows a status label only for items
 * whose abnormal level is above 10. Constructing the adapter also writes a shared color value into
 * SPUtil under SVG.KEY_COLOR.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.ItemResult
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.androidsvg.SVG

class ReportDashBordAdapter(resId: Int, data: MutableList<ItemResult>) : BaseQuickAdapter<ItemResult, BaseViewHolder>(resId, data) {
    init {
        // This runs on every construction and overwrites whatever color was stored under this key
        // before.
        SPUtil.putObject(SVG.KEY_COLOR, "#F28302")
    }

    override fun convert(helper: BaseViewHolder, item: ItemResult) {
        helper.setText(R.id.name, item.siteName ?: item.name)
        // The site may be missing from the cache, so the image code below treats it as nullable.
        val site: SiteBean? = UserCache.cache.sites[item.siteId]
        val nColor = mContext.resources.getColor(R.color.lightException)

        val imageView = helper.getView<ImageView>(R.id.main_pic)
        // imgUrl is preferred over iconUrl, and the result is null when there is no site.
        val imgUrl = site?.run { this.imgUrl ?: this.iconUrl }
        if (imgUrl.isNullOrBlank()) {
            imageView?.setColorFilter(nColor, PorterDuff.Mode.SRC_ATOP)
            imageView?.setImageResource(R.drawable.ic_default_site_icon)
        } else {
            // Recycled rows can still carry the tint set in the default-icon branch, so it is
            // removed before the network image loads.
            imageView?.clearColorFilter()
            Glide.with(mContext)
                    .load(imgUrl)
                    .into(imageView!!)
        }

        // The divider is hidden only for the first adapter position.
        helper.setVisible(R.id.line, helper.adapterPosition != 0)
        helper.setVisible(R.id.tvState, true)

        // Levels above 10 get white text on a 3dp rounded background: exception color when
        // severityLevel is 100, the lighter exception color otherwise. For example, abnormalLevel
        // 20 with severityLevel 80 uses the lighter color.
        val severityLevel = if (item.abnormalLevel > 10) {
            helper.setTextColor(R.id.tvState, Color.WHITE)
            val bgColor = if (item.severityLevel == 100) mContext.resources.getColor(R.color.exception) else nColor
            helper.getView<View>(R.id.tvState).background = DrawableUtils.getShape(bgColor, DensityUtil.dp2px(3F))
            "点亮"
        } else {
            ""
        }
        helper.setText(R.id.tvState, severityLevel)
    }
}
