/*
 * Lays out sites as fixed-height tiles and marks each with its inspection state. convert sizes the
 * tile from the screen width and shows markers for old and pending issues or required checks, plus
 * the icon. It then reads the site result or first custom issue from UserCache and turns its level
 * into an index for setState. setState paints the tvState label or, when the layout lacks one, the
 * name view.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.ScreenUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.androidsvg.SVG
import com.cyterio.inspectionkit.view_model.AppCache

/**
 * parentPos is copied into every item bound here.
 */
class SitePreAdapter @JvmOverloads constructor(resId: Int, data: List<SiteBean>, private var parentPos: Int = 0) :
    BaseQuickAdapter<SiteBean, BaseViewHolder>(resId, data) {
    /**
     * Filled by the caller; a site whose id is listed gets the status marker.
     */
    val oldsIssueIds = ArrayList<Int>()

    init {
        // Each construction writes this value to shared storage through SPUtil, where other code
        // reading SVG.KEY_COLOR sees it.
        SPUtil.putObject(SVG.KEY_COLOR, "#FFFFFF")
    }

    /**
     * res, strs and colors are parallel arrays indexed 0 to 4 by setState, so all three must keep
     * the same order and length.
     */
    val res = arrayOf(
        R.drawable.round_red,
        R.drawable.round_yellow,
        R.drawable.round_focus,
        R.drawable.round_green,
        R.drawable.round_white
    )

    val strs = arrayOf("紧急", "建议", "异常", "正常", "未录入")

    val colors = arrayOf(
        R.color.exception,
        R.color.lightException,
        R.color.needFocus,
        R.color.circle_green,
        R.color.line
    )

    override fun convert(helper: BaseViewHolder, item: SiteBean) {
        item.parentPos = parentPos
        helper.setText(R.id.deviceName, item.name ?: item.siteName)
        // The height is a quarter of the screen width less 50 dp. For example, a 1080 px screen
        // where dp2px(50f) returns 150 gives (1080 - 150) / 4 = 232 px.
        val widthS = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(50f)
        val params = helper.itemView.layoutParams
        params.height = widthS / 4
        helper.itemView.layoutParams = params
        val image = helper.getView<ImageView>(R.id.icon)
        //历史遗留
        if (oldsIssueIds.contains(item.id)) {
            helper.setVisible(R.id.status, true)
        } else {
            helper.setVisible(R.id.status, false)
        }
        //必检
        val task = AppCache.get().task
        // A pending issue for this site takes precedence over the site's own requireCheck flag
        // when both apply.
        val summary = task?.pendingIssues?.any { it.siteId == item.id } == true
        if (summary) {
            helper.setVisible(R.id.requireCheck, true)
            helper.setBackgroundColor(
                R.id.requireCheck,
                mContext.getColor(R.color.exception)
            )
            helper.setText(R.id.requireCheck, "遗")
        } else {
            if (item.requireCheck) {
                helper.setVisible(R.id.requireCheck, true)
                helper.setBackgroundColor(
                    R.id.requireCheck,
                    mContext.getColor(R.color.lightException)
                )
                helper.setText(R.id.requireCheck, "必")
            } else {
                helper.setVisible(R.id.requireCheck, false)
            }
        }
        if (item.iconUrl.isNullOrEmpty()) {
            image.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP)
            image.setImageResource(R.drawable.ic_default_site_icon)
        } else {
            helper.setVisible(R.id.btn_delete, false)
            image.clearColorFilter()
            Glide.with(mContext).load(item.iconUrl).placeholder(R.mipmap.place_holder).diskCacheStrategy(
                DiskCacheStrategy.AUTOMATIC
            ).into(image)
        }
        helper.addOnClickListener(R.id.item_view)
        val siteResult = UserCache.getCache().siteResults?.get(item.id)
        val customIssue = UserCache.getCache().getCustomIssues(item.id)?.firstOrNull()
        // With neither a result nor a custom issue, the tile shows index 4 and skips the level
        // mapping below.
        if (siteResult == null && customIssue == null) {
            setState(4, helper)
            return
        }

        // The custom issue's level is used only when there is no site result or the result has no
        // level. Levels other than 100, 50 and 10, such as 0 (not inspected), show 未录入.
        val abnormalLevel = siteResult?.abnormalLevel ?: customIssue?.abnormalLevel
        when (abnormalLevel) {
            100 -> setState(0, helper)
            50 -> setState(1, helper)
            10 -> {
            }
            else -> setState(4, helper)
        }
        // Level 10 does nothing in the first when and gets index 3 here. So 100 gives 0, 50 gives
        // 1, 10 gives 3, and 0 gives 4.
        when (abnormalLevel) {
            10 -> setState(3, helper)
            else -> {
            }
        }
    }

    private fun setState(index: Int, helper: BaseViewHolder) {
        // BaseViewHolder returns null when the layout has no such view, which selects the fallback
        // styling.
        val textView = helper.getView<TextView?>(R.id.tvState)
        if (textView != null) {
            textView.setTextColor(mContext.resources.getColor(colors[index]))
            textView.text = strs[index]
        } else {
            if (index < 4) {
                // -0x1 is 0xFFFFFFFF, opaque white, used for indices 0 to 3.
                helper.setTextColor(R.id.deviceName, -0x1)
            } else {
                helper.setTextColor(R.id.deviceName, mContext.resources.getColor(R.color.color2a2c2b))
            }
            helper.setBackgroundRes(R.id.deviceName, res[index])
        }
    }
}
