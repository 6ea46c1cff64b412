/*
 * Lists diagnostic subjects with a tap-to-toggle check icon, and stores each choice on the
 * subject's own isSelected flag. Subjects whose id is in DiagnosticJobsActivity.finishedList are
 * locked: binding forces them selected with a gray icon, and taps are ignored. getChoose collects
 * every item whose flag is set, so locked and preselected subjects count once they have been
 * bound.
 */
package com.prilevio.car.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.activity.DiagnosticJobsActivity
import com.prilevio.car.model.DiagSubject

class DiagnosticItemAdapter(layoutResId: Int, data: List<DiagSubject>) : BaseQuickAdapter<DiagSubject, DiagnosticItemAdapter.Holder>(layoutResId, data) {
    /**
     * Preselected subject ids from setOldIds; a bound subject whose id is here is forced selected.
     */
    private val ids = ArrayList<Int>()
    override fun convert(holder: Holder, item: DiagSubject) {
        holder.siteName.text = item.name
        holder.itemView.setOnClickListener {
            if (!DiagnosticJobsActivity.finishedList.contains(item.subjectId)) {
                // Dropping the id first lets a tap unselect a preselected subject; otherwise the
                // rebind would force it back on.
                ids.remove(item.subjectId)
                item.isSelected = !item.isSelected
                notifyItemChanged(holder.absoluteAdapterPosition)
            }
        }

        if (ids.contains(item.subjectId)) {
            item.isSelected = true
        }

        if (DiagnosticJobsActivity.finishedList.contains(item.subjectId)) {
            item.isSelected = true
            holder.checkBox.setImageResource(R.mipmap.icon_select_gray)
        } else {
            if (item.isSelected) {
                holder.checkBox.setImageResource(R.mipmap.icon_xuanzhong)
            } else {
                holder.checkBox.setImageResource(R.mipmap.icon_weixuanze)
            }
        }
    }

    fun getChoose(): ArrayList<DiagSubject> {
        val items = ArrayList<DiagSubject>()
        for (item in data) {
            if (item.isSelected) {
                items.add(item)
            }
        }
        return items
    }

    fun setOldIds(ids: MutableList<Int>) {
        this.ids.addAll(ids)
    }

    inner class Holder(v: View) : BaseViewHolder(v) {
        val checkBox: ImageView = v.findViewById(R.id.checkAll)
        val siteName: TextView = v.findViewById(com.cyterio.inspectionkit.R.id.siteName)
    }
}
