/*
 * Binds each IssueOrg to a row with a numbered, severity-coloured name and a nested list of its
 * HistoryIssue entries, in one of two modes fixed by creation. In creation mode a row shows a
 * severity label and a button styled from item.assigned; otherwise tapping the row flips
 * item.isSelected and rebinds it to expand or collapse the nested list.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemUndealIssueBinding
import com.cyterio.inspectionkit.model.HistoryIssue
import com.cyterio.inspectionkit.model.IssueOrg
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.view.IssueItemView

class IssueAdapter(
    layoutResId: Int,
    data: ArrayList<IssueOrg>,
    val creation: Boolean = false
) : BaseQuickAdapter<IssueOrg, IssueAdapter.Holder>(layoutResId, data) {


    override fun convert(helper: Holder, item: IssueOrg) {
        // Compares the holder's adapter position with the list size, so with 5 items only position
        // 4 hides its divider.
        if (helper.adapterPosition == data.size - 1) {
            helper.setVisible(R.id.line, false)
        } else helper.setVisible(R.id.line, true)
        helper.setData(item)
        // Registers the button with the base adapter so its taps reach the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.sendJobBtn)
    }

    @ColorInt
    private fun getColor(level: Int): Int {
        // Only severities 40, 80 and 100 get their own colour; any other value, such as 0, falls
        // back to the green colour.
        return when (level) {
            40 -> mContext.resources.getColor(R.color.needFocus)
            80 -> mContext.resources.getColor(R.color.lightException)
            100 -> mContext.resources.getColor(R.color.exception)
            else -> mContext.resources.getColor(R.color.circle_green)
        }
    }

    private fun getLabel(level: Int): String {
        return when (level) {
            40 -> "轻微异常"
            80 -> "建议处理"
            100 -> "急需处理"
            else -> "正常良好"
        }
    }

    inner class Holder(v: View) : BaseViewHolder(v) {
        val binding = ItemUndealIssueBinding.bind(v)
        fun setData(item: IssueOrg) {
            binding.jobName.setTextColor(getColor(item.severityLevel))
            // Numbering is 1-based from the holder position, e.g. position 2 with name X shows
            // "3.X".
            binding.jobName.text = "${adapterPosition + 1}.${item.name}"
            if (creation) {
                binding.levelName.setTextColor(getColor(item.severityLevel))
                binding.levelName.text = getLabel(item.severityLevel)
                // Colour, text and background are all set in both branches, so a recycled holder
                // never keeps the other button style.
                if (item.assigned) {
                    binding.sendJobBtn.setTextColor(Color.RED)
                    binding.sendJobBtn.text = "移除施工项目"
                    binding.sendJobBtn.setBackgroundResource(R.drawable.round_line_red_2dp)
                } else {
                    binding.sendJobBtn.setBackgroundResource(R.drawable.round_line_blue_2dp)
                    binding.sendJobBtn.setTextColor(mContext.getColor(R.color.colorBlue))
                    binding.sendJobBtn.text = "添加施工项目"
                }
            } else {
                // The listener is replaced on every bind so it captures the current item; the
                // notify rebinds only this row, re-running this branch with the flipped flag.
                itemView.setOnClickListener {
                    item.isSelected = !item.isSelected
                    notifyItemChanged(adapterPosition, "dada")
                }
                if (!item.isSelected) {
                    binding.ivArrow.rotation = 0f
                    binding.issues.visibility = View.GONE
                } else {
                    binding.ivArrow.rotation = 180f
                    binding.issues.visibility = View.VISIBLE
                }
            }
            setChild(item.data)
        }

        /**
         * Clearing first keeps a recycled holder from stacking its previous item's views, and null
         * data leaves the list empty; each child is 40dp tall with a 1dp gap below.
         */
        private fun setChild(data: ArrayList<HistoryIssue>?) {
            binding.issues.removeAllViews()
            val params =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(36f + 4f)
                )
            params.bottomMargin = DensityUtil.dp2px(1f)
            data?.forEach {
                binding.issues.addView(IssueItemView(it, mContext).apply {
                    layoutParams = params
                })
            }
        }


        /**
         * Runs once per holder, so only the views that depend on creation rather than on the item
         * are shown here.
         */
        init {
            if (creation) {
                binding.levelName.visibility = View.VISIBLE
                binding.sendJobBtn.visibility = View.VISIBLE
            } else {
                binding.ivArrow.visibility = View.VISIBLE
                val color = mContext.resources.getColor(R.color.color0077FF)
                binding.ivArrow.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }

    }
}
