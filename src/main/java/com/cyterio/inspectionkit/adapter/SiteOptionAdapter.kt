/*
 * Shows a list of options where one option id at a time is highlighted. convert writes the label
 * and a bracketed suffix chosen by severityLevel, then picks text and background colors, also by
 * severityLevel. These colors apply only to the row whose id matches selectOptionId. Every other
 * row gets a gray text color and a fixed drawable background, with the suffix hidden.
 * setSingleSelect changes the id and redraws every row.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.Option
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils

class SiteOptionAdapter(layoutResId: Int, data: MutableList<Option>) :
    BaseQuickAdapter<Option, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 means nothing is selected, as long as no option uses -1 as its id.
     */
    private var selectOptionId = -1

    override fun convert(helper: BaseViewHolder, item: Option) {
        val color = mContext.resources.getColor(R.color.colorBlue)
        val color2 = mContext.resources.getColor(R.color.colortxt666)
        helper.setText(R.id.optionName, item.label)
        val str = when (item.severityLevel) {
            //正常
            10 -> {
                "(正常)"
            }
            // 轻微异常
            40 -> {
                "(轻微异常)"
            }
            //密切关注
            20 -> {
                "(密切关注)"
            }
            //急需处理
            100 -> {
                "(急需处理)"
            }
            //建议处理
            else -> {
                "(建议处理)"
            }
        }

        val radius = DensityUtil.dp2px(5f)
        val backgroundColor: Int
        val textColor: Int
        // This is keyed separately from the suffix above, so a level such as 40 takes its suffix
        // from its own branch but its colors from the else branch.
        when (item.severityLevel) {
            10 -> {
                textColor = Color.parseColor("#40C779")
                backgroundColor = Color.parseColor("#1A40C779")
            }
            80 -> {
                textColor = Color.parseColor("#FFBA00")
                backgroundColor = Color.parseColor("#1AFFBA00")
            }
            100 -> {
                textColor = Color.parseColor("#E0463D")
                backgroundColor = Color.parseColor("#1AE0463D")
            }
            else -> {
                textColor = Color.parseColor("#ABAC35")
                backgroundColor = Color.parseColor("#1AABAC35")
            }
        }
        // Rounded background with a 5 dp radius, built from the colors chosen above.
        val multiShape = DrawableUtils.getMultiShape(backgroundColor, radius, textColor)
        helper.setText(R.id.tvState, str)
        if (selectOptionId == item.id) {
            helper.setVisible(R.id.tvState, true)
            helper.setTextColor(R.id.optionName, textColor)
            helper.setTextColor(R.id.tvState, textColor)
            helper.itemView.background = multiShape
        } else {
            helper.setVisible(R.id.tvState, false)
            helper.setTextColor(R.id.optionName, color2)
            helper.setTextColor(R.id.tvState, color2)
            helper.itemView.setBackgroundResource(R.drawable.round_line_f5f5f5)
        }
    }

    fun setSingleSelect(optionId: Int) {
        selectOptionId = optionId
        // Redraws all rows, because the previously selected row must also go back to its
        // unselected look.
        notifyDataSetChanged()
    }
}
