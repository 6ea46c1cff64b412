/*
 * Binds one row per DataResultOrg. Each row shows a 1-based position number, its label, and a
 * state text and colour taken from its severityLevel. Below that sits a block with one line per
 * ItemResult, built in code. convert drives each bind and calls getColor, getState and getView.
 * Each nested line also uses getColor, so its option text follows the same severity colours as the
 * row.
 */
package com.prilevio.car.adapter

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.DataResultOrg
import com.prilevio.car.model.ItemResult
import com.prilevio.car.utils.DensityUtil
import com.cyterio.inspectionkit.R

class InspectionRecodeAdapter(resId: Int, data: MutableList<DataResultOrg>) :
    BaseQuickAdapter<DataResultOrg, BaseViewHolder>(resId, data) {

    override fun convert(helper: BaseViewHolder, item: DataResultOrg) {
        helper.setText(R.id.index, (helper.absoluteAdapterPosition + 1).toString())
        helper.setText(R.id.name, item.label)
        helper.setTextColor(R.id.tvState, getColor(item.severityLevel))
        helper.setText(R.id.tvState, getState(item.severityLevel))
        val container = helper.getView<LinearLayout>(com.valnoro.jcamera.R.id.container)
        // Holders are reused, so the previous item's nested lines are removed before this item's
        // are added; a null items list leaves the block empty.
        container.removeAllViews()
        item.items?.forEach {
            container.addView(getView(it))
        }
    }

    private fun getColor(level: Int): Int {
        // Only the exact levels 100, 80 and 40 get their own colour; any other value, such as 20
        // or 0, falls through to circle_green.
        return when (level) {
            100 -> mContext.resources.getColor(com.prilevio.car.R.color.exception)
            80 -> mContext.resources.getColor(com.prilevio.car.R.color.lightException)
            40 -> mContext.resources.getColor(com.prilevio.car.R.color.needFocus)
            else -> mContext.resources.getColor(com.prilevio.car.R.color.circle_green)
        }
    }


    private fun getView(itemResult: ItemResult): LinearLayout {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // A LinearLayout is horizontal by default, so the name sits left of the right-aligned
        // option label; tvRight reuses the container's LayoutParams instance.
        val container = LinearLayout(mContext)
        container.gravity = Gravity.CENTER_VERTICAL
        val padding = DensityUtil.dp2px(10f)
        container.setPadding(padding, padding, padding, padding)
        container.layoutParams = layoutParams
        val tvLeft = TextView(mContext)
        tvLeft.text = itemResult.name
        tvLeft.setPadding(DensityUtil.dp2px(30f), 0, 0, 0)
        container.addView(tvLeft)

        val tvRight = TextView(mContext)
        tvRight.textSize = 13f
        tvRight.gravity = Gravity.RIGHT
        tvRight.layoutParams = layoutParams
        tvRight.text = itemResult.optionLabel
        tvRight.setTextColor(getColor(itemResult.severityLevel))
        container.addView(tvRight)
        return container

    }

    private fun getState(level: Int): String {
        // Uses the same three exact levels as getColor, so a row's state text and colour change
        // together; any other level gets the fourth label.
        return when (level) {
            100 -> "急需处理"
            80 -> "建议处理"
            40 -> "轻微异常"
            else -> "密切关注"
        }
    }
}
