/*
 * Shows a list of IssueOrg groups that expand and collapse on tap. Each bind tints the level icon
 * by severityLevel and rebuilds the group's child IssueItemView rows inside Holder.container. It
 * then sets the arrow rotation and the children's visibility from isSelected. A tap flips
 * isSelected and asks for that position to be rebound, so the expanded state lives in the model
 * rather than in the recycled view.
 */
package com.prilevio.car.adapter

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.HistoryIssue
import com.prilevio.car.model.IssueOrg
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.view.IssueItemView

class IssueAdapter(layoutResId: Int, data: ArrayList<IssueOrg>) :
    BaseQuickAdapter<IssueOrg, IssueAdapter.Holder>(layoutResId, data) {
    override fun convert(holder: Holder, item: IssueOrg) {
        holder.levelIcon.setColorFilter(getColor(item.severityLevel))
        holder.name.setText(item.name)
        holder.setChild(item.data)
        // The position is read inside the listener, at click time, so it still points at the right
        // row if rows shift after this bind.
        holder.itemView.setOnClickListener {
            item.isSelected = !item.isSelected
            notifyItemChanged(holder.absoluteAdapterPosition, "dada")
        }

        // Both branches set rotation and visibility because holders are recycled; a collapsed row
        // hides the children and leaves the arrow at 0 degrees.
        if (!item.isSelected) {
            holder.arrow.setRotation(0f)
            holder.container.visibility = View.GONE
        } else {
            holder.arrow.setRotation(180f)
            holder.container.visibility = View.VISIBLE
        }
        //最后一个分割线不显示
        if (holder.absoluteAdapterPosition == data.size - 1) {
            holder.setVisible(R.id.line, false)
        } else {
            holder.setVisible(R.id.line, true)
        }
    }

    /**
     * 按质检点级别取颜色
     */
    private fun getColor(level: Int): Int {
        return when (level) {
            100 -> mContext.resources.getColor(R.color.exception)
            80 -> mContext.resources.getColor(R.color.lightException)
            40 -> mContext.resources.getColor(R.color.needFocus)
            else -> mContext.resources.getColor(R.color.circle_green)
        }
    }

    /**
     * Child views are looked up once per holder; the arrow tint does not depend on the item, so it
     * is applied once in init.
     */
    inner class Holder(view: View) : BaseViewHolder(view) {
        val levelIcon = view.findViewById<ImageView>(R.id.levelIcon)
        val name: TextView = view.findViewById(com.cyterio.inspectionkit.R.id.jobName)
        val arrow: ImageView = view.findViewById(R.id.ivArrow)
        val container: LinearLayout = view.findViewById(R.id.issues)

        init {
            arrow.visibility = View.VISIBLE
            arrow.setColorFilter(
                mContext.resources.getColor(R.color.color0077FF),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        fun setChild(data: MutableList<HistoryIssue>?) {
            container.removeAllViews()
            // One LayoutParams object, 40dp tall with a 1dp bottom gap, is shared by every child
            // row added in this call.
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(40f)
            )
            layoutParams.bottomMargin = DensityUtil.dp2px(1f)
            data?.forEach {
                val issueItemView = IssueItemView(it, mContext)
                container.addView(issueItemView)
                issueItemView.layoutParams = layoutParams
            }
        }

    }
}
