/*
 * Lists quotation items as a selectable list with colours by severity. Selection is stored on each
 * item. On the first display, items above severity 40 are ticked automatically. Otherwise, names
 * given through setIds are ticked once each.
 */
package com.prilevio.car.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.Quotation

class ChooseQuotationAdapter(layoutResId: Int, data: MutableList<Quotation>) :
    BaseQuickAdapter<Quotation, ChooseQuotationAdapter.Holder>(layoutResId, data) {
    /**
     * Indexed by the severity mapping in convert: 100 maps to 0, 80 to 1, 40 to 2, anything else
     * to 3.
     */
    private val colors = arrayOf(
        R.color.exception,
        R.color.lightException,
        R.color.needFocus,
        R.color.circle_green
    )
    private val oldIds = ArrayList<String>()
    private var isFirst = true

    /**
     * A non-empty list turns off the automatic selection by severity.
     */
    fun setIds(ids: List<String>) : Unit {
        oldIds.clear()
        oldIds.addAll(ids)
        if (ids.isNotEmpty()) isFirst = false
    }

    override fun convert(hp: Holder, item: Quotation) {
        hp.siteName.setText(item.name)
        val colorIndex = when (item.severityLevel) {
            100 -> {
                0
            }

            80 -> {
                1
            }

            40 -> {
                2
            }

            else -> {
                3
            }
        }
        // Applies only while no ids are pending and nothing has been clicked, so severities 80 and
        // 100 start selected.
        if (oldIds.isEmpty() && isFirst && item.severityLevel > 40) {
            item.selected = true
        }
        if (oldIds.contains(item.name)) {
            item.selected = true
            // Each stored name selects just the first item bound with it; removing it stops later
            // rebinds from selecting the item again.
            oldIds.remove(item.name)
        }
        hp.setTextColor(R.id.siteName, mContext.resources.getColor(colors[colorIndex]))
        hp.setVisible(R.id.editBtn, false)
        if (item.selected) {
            hp.icon.setImageResource(R.mipmap.icon_xuanzhong)
        } else {
            hp.icon.setImageResource(R.mipmap.icon_weixuanze)
        }
        // Any click also ends the automatic selection for every item.
        hp.itemView.setOnClickListener {
            isFirst = false
            item.selected = !item.selected
            notifyItemChanged(hp.absoluteAdapterPosition)
        }
    }

    inner class Holder(v: View) : BaseViewHolder(v) {
        val icon: ImageView = v.findViewById(androidx.media.R.id.icon)
        val siteName: TextView = v.findViewById(R.id.siteName)
    }
}
