/*
 * Shows JobTemplate rows as a single-choice list: a tapped row becomes the only selection, kept as
 * a position in selectPos, and select returns the template at that position. Each row also lists
 * the names of its procedures joined by a separator.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.JobTemplate

class JobTempAdapter(layoutResId: Int, data: List<JobTemplate>) :
    BaseQuickAdapter<JobTemplate, JobTempAdapter.Holder>(
        layoutResId, data
    ) {
    /**
     * Starts at 0, so the first template counts as selected before any tap.
     */
    private var selectPos = 0

    override fun convert(hp: Holder, item: JobTemplate) {
        hp.siteName.text = item.name
        // Both the old and the new positions are rebound so the old row clears its tick and the
        // new row shows it.
        hp.itemView.setOnClickListener {
            val pos = selectPos
            selectPos = hp.adapterPosition
            notifyItemChanged(pos)
            notifyItemChanged(hp.adapterPosition)
        }
        var pros = ""
        item.procedures?.forEach {
            pros += "${it.name}、"
        }
        // Drop the trailing separator
        hp.procedure.text = pros.dropLast(1)
        if (selectPos == hp.adapterPosition)
            hp.checkBox.setBackgroundResource(R.mipmap.icon_select_blue)
        else hp.checkBox.background = null
    }

    val select: JobTemplate?
        get() {
            // With an empty list, selectPos 0 is not below size 0, so this returns null instead of
            // throwing.
            return if (selectPos < data.size)
                data[selectPos]
            else
                null
        }

    inner class Holder(v: View) : BaseViewHolder(v) {
        val checkBox: ImageView = v.findViewById(R.id.checkAll)
        val siteName: TextView = v.findViewById(R.id.siteName)
        val procedure: TextView = v.findViewById(R.id.procedure)

        init {
            checkBox.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }
    }

}
