/*
 * Binds each ConstructItemOrg as a row with a severity-tinted icon, a title and a collapsible
 * block of ConstructItemView children. Tapping the arrow flips the item's isExpand flag and asks
 * for that row to be rebound, and convert then sets the arrow rotation and block visibility from
 * the flag. Holder finds its views once, and convert rebuilds the children on every bind. When
 * isReport is false, the item's isSelected flag decides which of two buttons gets which
 * background.
 */
package com.prilevio.car.adapter

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.ConstructItem
import com.prilevio.car.model.ConstructItemOrg
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.view.ConstructItemView

class UnDealIssueAdapter(layoutResId: Int, data: ArrayList<ConstructItemOrg>, isReport: Boolean) : BaseQuickAdapter<ConstructItemOrg, UnDealIssueAdapter.Holder>(layoutResId, data) {
    val isReport = isReport

    override fun convert(helper: Holder, item: ConstructItemOrg) {
        // The divider is hidden only on the last row, so with 5 items only position 4 loses it.
        if (helper?.absoluteAdapterPosition == data.size - 1) {
            helper?.setVisible(R.id.line, false)
        } else {
            helper?.setVisible(R.id.line, true)
        }
        helper?.ivStatus?.setColorFilter(getColor(item.severityLevel))
        helper?.name?.text = item.title
        helper?.setChild(item.items)
        // The listener is replaced on each bind and captures the current item, so a recycled
        // holder always toggles the item it now shows.
        helper?.arrow?.setOnClickListener {
            item.isExpand = !item.isExpand
            notifyItemChanged(helper.absoluteAdapterPosition, "dada")
        }
        // The arrow is at 0° and the children are hidden when collapsed, and it turns 180° when
        // they are shown.
        if (!item.isExpand) {
            helper?.arrow?.rotation = 0.0f;
            helper?.container?.visibility = View.GONE
        } else {
            helper?.arrow?.rotation = 180.0f;
            helper?.container?.visibility = View.VISIBLE
        }
        // In report mode the selection backgrounds are left as they are.
        if (!isReport) {
            // The two drawables swap between checkBtn and unChecked, so exactly one of them holds
            // round_bg_87595 at a time.
            if (item.isSelected) {
                helper.setBackgroundRes(R.id.unChecked, R.drawable.round_bg_colortime)
                helper.setBackgroundRes(R.id.checkBtn, R.drawable.round_bg_87595)
            } else {
                helper.setBackgroundRes(R.id.checkBtn, R.drawable.round_bg_colortime)
                helper.setBackgroundRes(R.id.unChecked, R.drawable.round_bg_87595)
            }
        }
    }

    // Maps a severity level to its indicator color; unknown levels fall back to green.
    private fun getColor(level: Int): Int {
        return when (level) {
            40 -> this.mContext.resources.getColor(R.color.needFocus)
            80 -> this.mContext.resources.getColor(R.color.lightException)
            100 -> this.mContext.resources.getColor(R.color.exception)
            else -> this.mContext.resources.getColor(R.color.circle_green)
        }
    }

    inner class Holder(v: View) : BaseViewHolder(v) {
        val ivStatus = v.findViewById<ImageView>(R.id.levelIcon)
        val name = v.findViewById<TextView>(R.id.jobName)
        val container = v.findViewById<LinearLayout>(R.id.issues)
        val arrow = v.findViewById<ImageView>(R.id.ivArrow)


        /**
         * The container starts visible, but convert hides it on each bind while the item is
         * collapsed.
         */
        init {
            container.visibility = View.VISIBLE
            arrow.visibility = View.VISIBLE
            arrow.setColorFilter(mContext.resources.getColor(R.color.color0077FF), PorterDuff.Mode.SRC_ATOP)
        }

        fun setChild(data: List<ConstructItem>?) {
            // Old children are cleared first, so rebinding a recycled row does not pile up views;
            // a null list leaves the block empty.
            container.removeAllViews()
            // All children share one params object: full width, 40dp tall, with a 1dp gap below
            // each.
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(40f))
            lp.bottomMargin = DensityUtil.dp2px(1f)
            data?.forEach {
                val view = ConstructItemView(it, mContext)
                container.addView(view)
                view.layoutParams = lp;
            }
        }

    }
}
