/*
 * Lists diagnostic jobs with a label and color chosen by status code. It registers the dispose,
 * markTv and parent ids so the host receives those taps through the adapter's child-click
 * listener.
 */
package com.cyterio.inspectionkit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.DiagnosticJobsActivity
import com.cyterio.inspectionkit.model.DiagnosticJob

class DiagJobAdapter(layoutResId: Int, data: List<DiagnosticJob>) :
    BaseQuickAdapter<DiagnosticJob, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DiagnosticJob) {
        // Statuses 2 and 3 add the subject id to the activity's shared finishedList on every bind.
        // Codes other than 1, 2 and 3 set no label or color.
        when (item.status) {
            2 -> {
                DiagnosticJobsActivity.finishedList.add(item.subjectId)
                helper.setTextColor(R.id.markTv, mContext.resources.getColor(R.color.lightException))
                helper.setText(R.id.markTv,"继续录入")
            }
            1 -> {
                helper.setTextColor(R.id.markTv, mContext.resources.getColor(R.color.color0077FF))
                helper.setText(R.id.markTv,"未录入")
            }
            3 -> {
                DiagnosticJobsActivity.finishedList.add(item.subjectId)
                helper.setTextColor(R.id.markTv, mContext.resources.getColor(R.color.circle_green))
                helper.setText(R.id.markTv,"已录入")
            }
        }
        helper.setText(R.id.itemText, item.name)
        helper.addOnClickListener(R.id.dispose)
        helper.addOnClickListener(R.id.markTv)
        helper.addOnClickListener(R.id.parent)
    }

    /**
     * Returns true only when every job has status 3, and an empty list also returns true.
     */
    fun isFinishedAll(): Boolean {
        for (datum in data) {
            if (datum.status != 3) {
                return false
            }
        }
        return true
    }
}
