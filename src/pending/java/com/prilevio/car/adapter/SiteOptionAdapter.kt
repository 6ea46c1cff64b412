/*
 * Lists options as chips, with a single selection held in selectOptionId. Each bind derives a
 * severity caption and a text and background color pair from severityLevel. Only the selected
 * option shows the caption, colored text and a rounded background in that color; the rest show
 * gray text on a fixed rounded drawable. setSingleSelect stores the chosen id and rebinds every
 * row, which moves the highlight.
 */
package com.prilevio.car.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.Option
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.DrawableUtils

class SiteOptionAdapter(layoutResId: Int, data: MutableList<Option>?) : BaseQuickAdapter<Option, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 starts with nothing highlighted, unless some option's id is -1.
     */
    private var selectOptionId = -1

    override fun convert(helper: BaseViewHolder, option: Option) {
        val blue = mContext.resources.getColor(R.color.colorBlue)
        val gray = mContext.resources.getColor(R.color.colortxt666)
        helper.setText(R.id.optionName, option.label)

        // Codes without their own case get the same caption as 80.
        val state = when (option.severityLevel) {
            10 -> "(正常)"
            20 -> "(密切关注)"
            40 -> "(轻微异常)"
            80 -> "(建议处理)"
            100 -> "(急需处理)"
            else -> "(建议处理)"
        }
        // The 5dp corner radius is converted to pixels for the drawable.
        val cornerRadii = DensityUtil.dp2px(5f)
        var stateColor = 0
        var stateBgColor = 0
        // Each background string repeats the digits of its text color behind an extra leading
        // alpha pair. Codes without their own case, 20 among them, reuse the colors of 40.
        when (option.severityLevel) {
            10 -> {
                stateColor = Color.parseColor("#40C779")
                stateBgColor = Color.parseColor("#1A40C779")
            }
            40 -> {
                stateColor = Color.parseColor("#ABAC35")
                stateBgColor = Color.parseColor("#1AABAC35")
            }
            80 -> {
                stateColor = Color.parseColor("#FFBA00")
                stateBgColor = Color.parseColor("#1AFFBA00")
            }
            100 -> {
                stateColor = Color.parseColor("#E0463D")
                stateBgColor = Color.parseColor("#1AE0463D")
            }
            else -> {
                stateColor = Color.parseColor("#ABAC35")
                stateBgColor = Color.parseColor("#1AABAC35")
            }

        }
        // Built on every bind, though only the selected branch uses it.
        val stateDrawable = DrawableUtils.getMultiShape(stateBgColor, cornerRadii, stateColor)
        helper.setText(R.id.tvState, state)
        // The else branch resets visibility, colors and background, so a recycled view does not
        // keep another option's highlight.
        if (selectOptionId == option.id) {
            helper.setVisible(R.id.tvState, true)
            helper.setTextColor(R.id.optionName, stateColor)
            helper.setTextColor(R.id.tvState, stateColor)
            helper.itemView.background = stateDrawable

        } else {
            helper.setVisible(R.id.tvState, false)
            helper.setTextColor(R.id.optionName, gray)
            helper.setTextColor(R.id.tvState, gray)
            helper.itemView.setBackgroundResource(R.drawable.round_line_f5f5f5)

        }
    }

    fun setSingleSelect(optionId: Int) {
        selectOptionId = optionId
        // Rebinds all rows, because the position of the previous highlight is not tracked.
        notifyDataSetChanged()
    }
}
