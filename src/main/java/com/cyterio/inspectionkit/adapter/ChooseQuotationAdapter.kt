/*
 * Binds a selectable list of quotations, colouring each name by its severity level and showing
 * icon_xuanzhong or icon_weixuanze according to the item's selected flag. setIds supplies names to
 * pre-select, and each name is consumed the first time its row binds. Until ids are given or a row
 * is clicked, rows with severityLevel above 40 are selected as they bind. A click toggles the flag
 * and rebinds the row.
 */
package com.cyterio.inspectionkit.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.Quotation

class ChooseQuotationAdapter(layoutResId: Int, data: MutableList<Quotation>) : BaseQuickAdapter<Quotation, ChooseQuotationAdapter.Holder>(layoutResId, data) {

    private val colors = arrayOf(R.color.exception, R.color.lightException, R.color.needFocus, R.color.circle_green)

    private val oldIds = ArrayList<String>()
    private var isFirst = true

    fun setIds(ids: List<String>) {
        oldIds.clear()
        oldIds.addAll(ids)
        if (ids.isNotEmpty()) isFirst = false
    }

    override fun convert(hp: Holder, item: Quotation) {
        hp.siteName.text = item.name
        // Index into colors: 100 gives exception, 80 lightException, 40 needFocus, and anything
        // else circle_green.
        val index = when (item.severityLevel) {
            100 -> 0
            80 -> 1
            40 -> 2
            else -> 3
        }
        if ((oldIds.isNullOrEmpty() && isFirst && item.severityLevel > 40) || oldIds.contains(item.name)) {
            item.selected = true
            if (oldIds.contains(item.name)) {
                // Removing the name applies the pre-selection only once, so a later rebind keeps a
                // user's deselection.
                oldIds.remove(item.name)
            }
        }
        hp.setTextColor(R.id.siteName, mContext.resources.getColor(colors[index]))
        hp.setVisible(R.id.editBtn, false)

        if (item.selected) {
            hp.icon.setImageResource(R.mipmap.icon_xuanzhong)
        } else {
            hp.icon.setImageResource(R.mipmap.icon_weixuanze)
        }

        hp.itemView.setOnClickListener {
            isFirst = false
            item.selected = !item.selected
            notifyItemChanged(hp.adapterPosition)
        }
    }

    inner class Holder(v: View) : BaseViewHolder(v) {
        val icon: ImageView = v.findViewById(R.id.icon)
        val siteName: TextView = v.findViewById(R.id.siteName)
    }
}
