/*
 * Lists unresolved issue groups, each row showing a severity-tinted icon, a title and an
 * expandable block of ConstructItemView rows. A group's isExpand flag, flipped by its arrow,
 * decides whether that block is shown. When isReport is false, the row also shows a selected or
 * unselected button pair from isSelected.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.ConstructItem
import com.cyterio.inspectionkit.model.ConstructItemOrg
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.view.ConstructItemView

class UnDealIssueAdapter(layoutResId: Int, data: ArrayList<ConstructItemOrg>, val isReport: Boolean) :
    BaseQuickAdapter<ConstructItemOrg, UnDealIssueAdapter.Holder>(layoutResId, data) {

    override fun convert(helper: Holder, item: ConstructItemOrg) {
        // Hides the divider only on the last row; with three groups, position 2 hides it while
        // positions 0 and 1 show it.
        if (helper.adapterPosition == data.size - 1){
            helper.setVisible(R.id.line,false)
        }else{
            helper.setVisible(R.id.line,true)
        }
        helper.ivStatus.setColorFilter(getColor(item.severityLevel))
        helper.name.text = item.title
        // The child views are rebuilt on every bind, even while the block is collapsed and hidden.
        helper.setChild(item.items)
        helper.arrow.setOnClickListener {
            // The flag lives on the data item, so it survives recycling and is reapplied by the
            // branch below on the next bind.
            item.isExpand = !item.isExpand
            notifyItemChanged(helper.adapterPosition, "dada")
        }
        if (!item.isExpand) {
            helper.arrow.rotation = 0f
            helper.container.visibility = View.GONE
        }else{
            helper.arrow.rotation = 180f
            helper.container.visibility = View.VISIBLE
        }

        // In report mode the selection backgrounds are left as the layout defines them.
        if (!isReport){
            // The two buttons swap backgrounds, so exactly one of them carries round_bg_blue at a
            // time.
            if (item.isSelected) {
                helper.setBackgroundRes(R.id.unChecked, R.drawable.round_bg_colortime)
                helper.setBackgroundRes(R.id.checkBtn, R.drawable.round_bg_blue)
            } else {
                helper.setBackgroundRes(R.id.checkBtn, R.drawable.round_bg_colortime)
                helper.setBackgroundRes(R.id.unChecked, R.drawable.round_bg_blue)
            }
        }
    }

    /**
     * Maps severityLevel 40, 80 and 100 to their own colors; any other value, including 0, falls
     * back to circle_green.
     */
    private fun getColor(level: Int): Int {
        return when (level) {
            40 -> mContext.resources.getColor(R.color.needFocus)
            80 -> mContext.resources.getColor(R.color.lightException)
            100 -> mContext.resources.getColor(R.color.exception)
            else -> mContext.resources.getColor(R.color.circle_green)
        }
    }


    /**
     * Inner so the holder can reach the adapter's mContext for resources and child views.
     */
    inner class Holder(v: View) : BaseViewHolder(v) {
        val ivStatus: ImageView = v.findViewById(R.id.levelIcon)
        val name: TextView = v.findViewById(R.id.jobName)
        val arrow: ImageView = v.findViewById(R.id.ivArrow)
        val container: LinearLayout = v.findViewById(R.id.issues)
        init {
            container.visibility = View.VISIBLE
            arrow.visibility = View.VISIBLE
            // SRC_ATOP tints the arrow's drawn pixels with the blue color and keeps its shape.
            arrow.setColorFilter(mContext.resources.getColor(R.color.color0077FF), PorterDuff.Mode.SRC_ATOP)
        }

        fun setChild(data: List<ConstructItem>?) {
            // Emptied first so children from a previously bound group do not pile up in a recycled
            // holder.
            container.removeAllViews()
            // One params object, 40dp high with a 1dp bottom gap, is shared by every child in this
            // container.
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(40f))
            lp.bottomMargin = DensityUtil.dp2px(1f)
            // A null list leaves the container empty.
            data?.forEach {
                val constructItemView = ConstructItemView(it, mContext)
                container.addView(constructItemView)
                constructItemView.layoutParams = lp
            }
        }
    }
}
