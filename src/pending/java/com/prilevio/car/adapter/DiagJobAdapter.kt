/*
 * Shows diagnostic jobs with a colored status label and reports whether every job is done. Status
 * 1 means not yet entered, 2 means entry can continue and 3 means entered. Binding a row with
 * status 2 or 3 adds its subjectId to DiagnosticJobsActivity.finishedList. That add happens during
 * binding, so rows that are never bound are not added here.
 */
package com.prilevio.car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.activity.DiagnosticJobsActivity
import com.prilevio.car.model.DiagnosticJob
import com.cyterio.inspectionkit.R

class DiagJobAdapter(layoutResId: Int, data: MutableList<DiagnosticJob>) :
        BaseQuickAdapter<DiagnosticJob, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, job: DiagnosticJob) {
        // Other status values set neither color nor text, so a recycled label keeps its previous
        // state.
        when (job.status) {
            //未录入
            1 -> {
                helper.setTextColor(R.id.tvState, mContext.resources.getColor(com.prilevio.car.R.color.color0077FF))
                helper.setText(R.id.tvState, "未录入")
            }
            //继续录入
            2 -> {
                DiagnosticJobsActivity.finishedList.add(job.subjectId)
                helper.setTextColor(R.id.tvState, mContext.resources.getColor(com.prilevio.car.R.color.lightException))
                helper.setText(R.id.tvState, "继续录入")

            }
            //已录入
            3 -> {
                DiagnosticJobsActivity.finishedList.add(job.subjectId)
                helper.setTextColor(R.id.tvState, mContext.resources.getColor(com.prilevio.car.R.color.circle_green))
                helper.setText(R.id.tvState, "已录入")
            }
        }

        helper.setText(R.id.name, job.name)
        // All three ids route clicks to the item-child listener, which can tell them apart by view
        // id.
        helper.addOnClickListener(R.id.ivState)
        helper.addOnClickListener(R.id.tvState)
        helper.addOnClickListener(com.valnoro.jcamera.R.id.parent)
    }

    /**
     * Returns true only if every job has status 3, so status 2 counts as unfinished even though it
     * adds to finishedList. An empty list returns true.
     */
    fun isFinishedAll(): Boolean {
        for (job in data) {
            if (job.status != 3) {
                return false
            }
        }
        return true
    }

}
