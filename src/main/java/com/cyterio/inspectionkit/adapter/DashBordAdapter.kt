/*
 * Binds UISite rows of a dashboard list, loading each site's icon and drawing either a state badge
 * or a selection check depending on the mode held in type. Per-site results are looked up in
 * UserCache by site id. REPORT mode colors the badge by severity level, while the other modes tag
 * the row with the commit id. Selection is stored on the UISite item itself, so a click toggles
 * item.selected and then either forwards the event or rebinds the row.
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
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.ui.UISite
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.androidsvg.SVG

class DashBordAdapter : BaseQuickAdapter<UISite, BaseViewHolder> {

    companion object {
        const val PRE_INSPECTION = 0
        const val CREATION = 1
        const val REPORT = 2 //报表
        const val VIEW_ONLY = 3 //只看
    }

    /**
     * Set by the three-argument constructor only after the primary constructor has run; otherwise
     * rows bind as PRE_INSPECTION.
     */
    var type = PRE_INSPECTION

    constructor(resId: Int, data: List<UISite>) : super(resId, data) {

        // Stores this color under SVG.KEY_COLOR each time an adapter is constructed.
        SPUtil.putObject(SVG.KEY_COLOR, "#F28302")
    }

    constructor(resId: Int, data: List<UISite>, type: Int) : this(resId, data) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: UISite) {
        // Null when there are no cached results or the site id has no entry.
        val result = UserCache.cache.siteResults?.get(item.id)
        helper.setText(R.id.name, item.name.toString())
        val lightException = mContext.resources.getColor(R.color.lightException)
        val mainPic = helper.getView<ImageView>(R.id.main_pic)
        // iconUrl wins, and siteIconUrl is used only when iconUrl is null.
        val url = item.iconUrl ?: item.siteIconUrl
        if (url.isNullOrBlank()) {
            mainPic?.setColorFilter(lightException, PorterDuff.Mode.SRC_ATOP)
            mainPic?.setImageResource(R.drawable.ic_default_site_icon)
        } else {
            // Recycled views may still carry the tint applied to the default icon, so it is
            // cleared before loading.
            mainPic?.clearColorFilter()
            val builder = Glide.with(mContext).load(url)
            builder.into(mainPic!!)
        }
        when (type) {

            REPORT -> {
                // The divider is hidden only on the first row.
                helper.setVisible(R.id.line, helper.adapterPosition != 0)
                helper.setVisible(R.id.tvState, true)
                helper.setTextColor(R.id.tvState, Color.WHITE)
                var color = lightException
                val siteResult = UserCache.cache.siteResults?.get(item.id)
                // Only a severity level of exactly 100 switches the badge to the exception color;
                // 99 or null keeps lightException.
                if (siteResult?.severityLevel != null && siteResult.severityLevel == 100) {
                    color = mContext.resources.getColor(R.color.exception)
                }
                val shape = DrawableUtils.getShape(color, DensityUtil.dp2px(3f))
                helper.getView<View>(R.id.tvState).background = shape
                helper.setText(R.id.tvState, "点亮")
            }
            else -> {
                val ivState = helper.getView<ImageView>(R.id.ivState)
                val itemViewTv = helper.getView<View>(R.id.item_view)
                // An empty string is stored when the site has no result.
                itemViewTv.setTag(R.id.tag_first, result?.commitId ?: "")
                val parent = ivState.parent as View
                parent.visibility = View.VISIBLE
                if (type == PRE_INSPECTION) {
                    itemViewTv.delayClick {
                        item.selected = !item.selected
                        // Only the view's selected state changes here; the check icon is redrawn
                        // on the next bind.
                        it?.isSelected = item.selected
                        this@DashBordAdapter.onItemChildClickListener?.onItemChildClick(
                            this@DashBordAdapter, it, helper.adapterPosition
                        )
                    }
                    // Sites with an abnormal level above 10 start out selected
                    item.selected = result != null && result.abnormalLevel > 10
                } else if (type == CREATION) {
                    itemViewTv.delayClick {
                        item.selected = !item.selected
                        // Rebinding the row redraws ivState from the toggled flag.
                        notifyItemChanged(helper.adapterPosition)
                    }
                }
                if (item.selected) {
                    ivState.setImageResource(R.mipmap.icon_select_job)
                } else {
                    ivState.setImageResource(R.mipmap.icon_dash_uncheck)
                }
            }
        }
    }


}
