/*
 * Lists inspection results with one row per DataResultOrg: a 1-based index, the label, and a
 * severity text coloured by level. Under each row it builds, in code, a child row for each
 * ItemResult. getColor and getState map the same levels (40, 80, 100 and anything else) to a
 * colour and a text. getView reuses getColor, so each item's option text is coloured by the same
 * rule as the rows.
 */
package com.cyterio.inspectionkit.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.setPadding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.DataResultOrg
import com.cyterio.inspectionkit.model.ItemResult
import com.cyterio.inspectionkit.utils.DensityUtil

class InspectionRecodeAdapter(resId: Int, data: List<DataResultOrg>) :
    BaseQuickAdapter<DataResultOrg, BaseViewHolder>(resId, data) {

    override fun convert(helper: BaseViewHolder, item: DataResultOrg) {
        // adapterPosition is 0-based, so the first row shows 1.
        helper.setText(R.id.index, (helper.adapterPosition + 1).toString())
        helper.setText(R.id.name, item.label)
        helper.setTextColor(R.id.tvState, getColor(item.severityLevel))
        helper.setText(R.id.tvState, getState(item.severityLevel))
        val layout = helper.getView<LinearLayout>(R.id.container)
        // Rows are recycled, so old child rows are cleared first; a null items list leaves the
        // container empty.
        layout.removeAllViews()
        item.items?.forEach { layout.addView(getView(it)) }
    }

    /**
     * Only exactly 40, 80 and 100 get their own colour; any other value, such as 60, falls to
     * green.
     */
    private fun getColor(level: Int): Int {
        return when (level) {
            40 -> mContext.resources.getColor(R.color.needFocus)
            80 -> mContext.resources.getColor(R.color.lightException)
            100 -> mContext.resources.getColor(R.color.exception)
            else -> mContext.resources.getColor(R.color.circle_green)
        }
    }

    private fun getState(level: Int): String {
        return when (level) {
            40 -> "轻微异常"
            80 -> "建议处理"
            100 -> "急需处理"
            else -> "正常"
        }
    }

    private fun getView(itemResult: ItemResult): LinearLayout {
        // This params object is set on both the child row and the option text; its match-parent
        // width lets Gravity.RIGHT push the option text to the row's right edge.
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val layout = LinearLayout(mContext)
        layout.gravity = Gravity.CENTER_VERTICAL
        layout.setPadding(DensityUtil.dp2px(10f))
        layout.layoutParams = lp
        val name = TextView(mContext)
        name.text = itemResult.name
        // A 30 dp left padding indents item names under the row header.
        name.setPadding(DensityUtil.dp2px(30f), 0, 0, 0)
        layout.addView(name)
        val descTv = TextView(mContext)
        descTv.textSize = 13f
        descTv.gravity = Gravity.RIGHT
        descTv.layoutParams = lp
        descTv.text = itemResult.optionLabel
        descTv.setTextColor(getColor(itemResult.severityLevel))
        layout.addView(descTv)
        return layout
    }
}
