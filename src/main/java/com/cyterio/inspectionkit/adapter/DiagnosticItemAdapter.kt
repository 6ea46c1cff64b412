/*
 * Shows diagnostic subjects as a checkable list whose state is each item's isSelected flag. Ids
 * preloaded through setOldIds force selection on bind. Subjects in the activity's finishedList are
 * locked as selected and shown with a gray icon. getChoose collects every selected item.
 */
package com.cyterio.inspectionkit.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.DiagnosticJobsActivity
import com.cyterio.inspectionkit.model.DiagSubject

class DiagnosticItemAdapter(layoutResId: Int, data: List<DiagSubject>) :
    BaseQuickAdapter<DiagSubject, DiagnosticItemAdapter.Holder>(layoutResId, data) {
    private val ids = arrayListOf<Int>()
    override fun convert(hp: Holder, item: DiagSubject) {
        hp.siteName.text = item.name
        hp.itemView.setOnClickListener {
            if (!DiagnosticJobsActivity.finishedList.contains(item.subjectId)) {
                // Removing the id stops the preload from forcing the item back to selected when
                // notifyItemChanged rebinds it.
                ids.remove(item.subjectId)
                item.isSelected = !item.isSelected
                notifyItemChanged(hp.adapterPosition)
            }
        }
        if (ids.contains(item.subjectId)) {
            item.isSelected = true
        }
        // Finished subjects ignore taps and are marked selected, so getChoose returns them once
        // they have been bound.
        if (DiagnosticJobsActivity.finishedList.contains(item.subjectId)){
            item.isSelected = true
            hp.checkBox.setImageResource(R.mipmap.icon_select_gray)
        }else if (item.isSelected) {
            hp.checkBox.setImageResource(R.mipmap.icon_xuanzhong)
        } else {
            hp.checkBox.setImageResource(R.mipmap.icon_weixuanze)
        }
    }

    fun getChoose(): ArrayList<DiagSubject> {
        val result = arrayListOf<DiagSubject>()
        data.forEach {
            if (it.isSelected) {
                result.add(it)
            }
        }
        return result
    }

    fun setOldIds(ids: List<Int>) {
        this.ids.addAll(ids)
    }

    inner class Holder(v: View) : BaseViewHolder(v) {
        val checkBox: ImageView = v.findViewById(R.id.checkAll)
        val siteName: TextView = v.findViewById(R.id.siteName)
    }
}
