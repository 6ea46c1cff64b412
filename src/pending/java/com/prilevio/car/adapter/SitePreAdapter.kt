/*
 * Binds SiteBean items into rows whose shape depends on the inflated layout: layouts with an icon
 * view load a site image, and the others show a row number and a tag label. Each row's state comes
 * from the cached site results in UserCache. That result is turned into an index from 0 to 4, and
 * setState draws the index either as coloured state text or as a background behind the name. Rows
 * whose id is in oldsIssueIds show the status view, and the secondary constructor stamps a parent
 * position onto every bound item.
 */
package com.prilevio.car.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valnoro.jcamera.util.ScreenUtil
import com.prilevio.car.R
import com.prilevio.car.model.SiteBean
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.androidsvg.SVG

import java.util.ArrayList

class SitePreAdapter(resId: Int, data: MutableList<SiteBean>) :
    BaseQuickAdapter<SiteBean, BaseViewHolder>(resId, data) {

    /**
     * Holds the ids whose rows get the status view shown; it is checked on every bind.
     */
    val oldsIssueIds = ArrayList<Int>()
    /**
     * res, strs and colors are parallel arrays indexed by setState's state 0 to 4, so all three
     * must keep the same length and order.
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

    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private var parentPos: Int = 0;

    init {
        // Runs on every construction and writes the colour into SPUtil under SVG.KEY_COLOR.
        SPUtil.putObject(SVG.KEY_COLOR, "#FFFFFF")
    }

    constructor(resId: Int, data: MutableList<SiteBean>, parentPos: Int) : this(resId, data) {
        this.parentPos = parentPos
    }

    override fun convert(
        helper: BaseViewHolder,
        item: SiteBean
    ) {
        // This mutates the shared SiteBean, so a bean bound by two adapters keeps the parentPos of
        // the last one that bound it.
        item.parentPos = this.parentPos;
        helper.setText(R.id.deviceName, item?.name ?: item?.siteName)
        // Row height is a quarter of the screen width less 50dp. For example, 1080px at density 3
        // gives (1080 - 150) / 4 = 232px after integer division.
        val w = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(50F)
        val params =
            helper.itemView.layoutParams
        params.height = w / 4
        helper.itemView.layoutParams = params

        Log.e(item?.name ?: item?.siteName, item?.id.toString())
        val ivIcon = helper.getView<ImageView>(R.id.icon)
        if (oldsIssueIds.contains(item.id)) {
            helper.setVisible(R.id.status, true)
        } else {
            helper.setVisible(R.id.status, false)
        }
        // When the layout has no R.id.icon view, getView yields null and the row takes the
        // numbered, labelled branch instead.
        if (ivIcon != null) {
            helper.setVisible(R.id.btn_delete, false)
            var url = item.iconUrl ?: item.siteIconUrl
            // Only non-blank URLs ending in .png (any case) go through Glide, and everything else
            // gets the grey-tinted default icon. The filter is cleared first because a recycled
            // view may still carry the LTGRAY tint.
            if (!url.isNullOrBlank() && url.endsWith(".png", true)) {
                ivIcon.clearColorFilter()
                Glide.with(mContext)
                    .load(url)
                    .placeholder(R.mipmap.place_holder)
                    .into(ivIcon)
            } else {
                ivIcon.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP)
                ivIcon.setImageResource(R.drawable.ic_default_site_icon)
            }
        } else {
            // absoluteAdapterPosition is zero-based, so the first row shows 1.
            helper.setText(R.id.index, (helper.absoluteAdapterPosition + 1).toString())

            val tvLabel = helper.getView<TextView>(R.id.label)
            // The label is made visible again on every bind, because a recycled view may have been
            // left INVISIBLE.
            tvLabel.visibility = View.VISIBLE
            // Checks run in order, so supportsIdevice wins over isCommit, which wins over
            // isOldIssue. INVISIBLE rather than GONE keeps the label's space.
            if (item.supportsIdevice) {
                tvLabel.setTextColor(mContext.resources.getColor(R.color.color0077FF))
                tvLabel.setBackgroundResource(R.drawable.round_line_blue)
                tvLabel.text = "支持硬件"
            } else if (item.isCommit) {
                tvLabel.setTextColor(mContext.resources.getColor(R.color.color0077FF))
                tvLabel.setBackgroundResource(R.drawable.round_line_blue)
                tvLabel.text = "智检专项"
            } else if (item.isOldIssue) {
                tvLabel.setTextColor(mContext.resources.getColor(R.color.lightException))
                tvLabel.setBackgroundResource(R.drawable.round_line_exception)
                tvLabel.text = "遗留问题"
            } else {
                tvLabel.visibility = View.INVISIBLE
            }
        }
        helper.addOnClickListener(R.id.item_view)
        val result = UserCache.getInstance().siteResults?.get(item.id)
        // No result maps to state 4, level 100 to 0, 50 to 1 and 10 to 3; any other level, such as
        // 0 (not inspected), maps to state 4.
        if (result == null) {
            setState(4, helper)
        } else if (result.abnormalLevel == 50) {//warning
            setState(1, helper)
        } else if (result.abnormalLevel == 100) {//severe
            setState(0, helper)
        } else if (result.abnormalLevel == 10) {//normal
            setState(3, helper)
        } else {
            setState(4, helper)
        }
    }

    /**
     * If the layout has tvState, the text and its colour come from strs and colors. Otherwise the
     * name gets a res background, with white text for states 0 to 3 and color2a2c2b for state 4.
     * index must be 0 to 4.
     */
    private fun setState(index: Int, helper: BaseViewHolder) {
        val tv = helper.getView<TextView>(R.id.tvState)
        if (tv != null) {
            tv.setTextColor(mContext.resources.getColor(colors.get(index)))
            tv.setText(strs.get(index))
        } else {
            if (index < 4) {
                helper.setTextColor(R.id.deviceName, Color.WHITE)
            } else {
                helper.setTextColor(R.id.deviceName, mContext.resources.getColor(R.color.color2a2c2b))
            }
            helper.setBackgroundRes(R.id.deviceName, res[index])
        }
    }
}
