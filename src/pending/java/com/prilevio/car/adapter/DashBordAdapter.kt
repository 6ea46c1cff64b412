/*
 * Renders site tiles with a name and icon, then shows either a report badge or a selection toggle,
 * depending on isReport. Per-site results come from the items SparseArray, which is keyed by site
 * id and replaced through setResult. In report mode, a result above abnormalLevel 10 shows an
 * abnormal badge. Otherwise the row shows a check icon whose state each bind recomputes from the
 * result, and a click flips it, notifies the item-child listener and redraws the row.
 */
package com.prilevio.car.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.util.SparseArray
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.SiteBean
import com.prilevio.car.model.SiteResult
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.DrawableUtils
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.androidsvg.SVG
import com.prilevio.car.utils.svg.SvgSoftwareLayerSetter
import com.cyterio.inspectionkit.R

class DashBordAdapter : BaseQuickAdapter<SiteBean, BaseViewHolder> {

    /**
     * Keyed by SiteBean.id; a missing key gives null, which both modes treat as a normal site.
     */
    var items: SparseArray<SiteResult>
    var isReport = false

    constructor(resId: Int, data: MutableList<SiteBean>) : super(resId, data) {
        // Writes the orange icon color under the same SVG.KEY_COLOR key that CustomIssueAdapter
        // sets to white.
        SPUtil.putObject(SVG.KEY_COLOR, "#F28302")
        items = SparseArray()
    }

    /**
     * Delegating to the first constructor runs the SPUtil write and the items setup before
     * isReport is set.
     */
    constructor(resId: Int, data: MutableList<SiteBean>, isReport: Boolean) : this(resId, data) {
        this.isReport = isReport
    }

    override fun convert(helper: BaseViewHolder, item: SiteBean) {
        helper.setText(R.id.name, item.name)
        val result = items.get(item.id)
        // The same lightException color tints the default icon and fills the abnormal badge.
        val color = mContext.resources.getColor(com.prilevio.car.R.color.lightException)
        //主图
        var iconImage = helper.getView<ImageView>(R.id.main_pic)
        // A non-null iconUrl wins over siteIconUrl. A blank or missing URL falls back to the
        // tinted default icon, a URL ending in .png loads as a bitmap through Glide, and any other
        // URL is decoded as SVG into a PictureDrawable.
        val iconUrl = item.iconUrl ?: item.siteIconUrl
        if (iconUrl.isNullOrBlank()) {
            iconImage.setColorFilter(color,
                    PorterDuff.Mode.SRC_ATOP)
            iconImage.setImageResource(com.prilevio.car.R.drawable.ic_default_site_icon)
        } else if (iconUrl!!.endsWith(".png")) {
            val builder: RequestBuilder<Drawable> = Glide.with(mContext)
                    .load(iconUrl)
            builder.into(iconImage)
        } else {
            val requestBuilder = Glide.with(mContext)
                    .`as`(PictureDrawable::class.java)
                    .listener(SvgSoftwareLayerSetter())

            requestBuilder.load(iconUrl)
                    .into(iconImage)
        }

        if (isReport) {
            // The divider line is hidden only above the first row.
            helper.setVisible(com.prilevio.car.R.id.line, helper.absoluteAdapterPosition != 0)//不是第一个显示线
            helper.setVisible(R.id.tvState, true)
            var strState = ""
            // No result, or abnormalLevel 10 or below, counts as normal; for example, level 50
            // shows white 异常 text on the filled rounded shape.
            if (result == null || result.abnormalLevel <= 10) {//正常
                helper.setTextColor(R.id.tvState, mContext.resources.getColor(com.prilevio.car.R.color.circle_green))
                helper.setBackgroundRes(R.id.tvState, com.prilevio.car.R.drawable.round_line_green)
                strState = "正常"
            } else {
                helper.setTextColor(R.id.tvState, Color.WHITE)
                val tvState = helper.getView<View>(R.id.tvState)
                tvState.background = DrawableUtils.getShape(color,
                        DensityUtil.dp2px(3f))
                strState = "异常"
            }
            helper.setText(R.id.tvState, strState)
        } else {

            val choosed = helper.getView<ImageView>(R.id.ivState)
            // The commitId tag is an empty string when the site has no result.
            val commitId = result?.commitId ?: ""
            choosed.setTag(com.prilevio.car.R.id.tag_first, commitId)
            val shape = DrawableUtils.getMultiShape(Color.WHITE,
                    DensityUtil.dp2px(3f),
                    Color.parseColor("#999999"))
            choosed.background = shape
            choosed.setColorFilter(mContext.resources.getColor(com.prilevio.car.R.color.color0077FF),
                    PorterDuff.Mode.SRC_ATOP)
            val view = choosed.parent as View
            view.visibility = View.VISIBLE
            view.setOnClickListener {
                // The click flips selected, stores it as tag_second on the ImageView, passes that
                // view to the item-child listener, then rebinds the row.
                item.selected = !item.selected
                choosed.setTag(com.prilevio.car.R.id.tag_second, item.selected)
                onItemChildClickListener?.onItemChildClick(this, choosed,
                        helper.absoluteAdapterPosition)
                notifyItemChanged(helper.absoluteAdapterPosition)
            }
            // This runs on every bind, including the rebind that follows the click above, so
            // selected ends up true only when a result exists with abnormalLevel above 10.
            item.selected = result != null && result.abnormalLevel > 10//选中
            if (item.selected) {
                choosed.setImageResource(com.prilevio.car.R.mipmap.icon_dash_select)
            } else {
                choosed.setImageDrawable(null)
            }
        }


    }


    /**
     * Replaces the whole map and rebinds every row, since any row's result may have changed.
     */
    fun setResult(item: SparseArray<SiteResult>) {
        items = item
        notifyDataSetChanged()
    }
}
