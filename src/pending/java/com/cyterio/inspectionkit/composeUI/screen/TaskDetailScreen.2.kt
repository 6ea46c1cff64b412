package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.activity.ConstructReportActivity
import com.cyterio.inspectionkit.activity.ReportActivity
import com.cyterio.inspectionkit.model.routeParam.JobReportParam
import com.cyterio.inspectionkit.model.ui.UIFaultItem
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.AppCache

// Opens the inspection report for the item's sites, or the construction report for its jobs
// (all completed jobs when the item names none).
fun toReport(mContext:Context,item: UIFaultItem, type: String){
    if (type == "inspection") {
        AppCache.get().flow = null
        val siteNames = item.relatedInspections.map { it.siteName }.toMutableList() as ArrayList<String>
        ReportActivity.startActivity(mContext, 32478,siteNames)
    } else {
        val selectFilter = item.relatedJobs.map { it.jobName.toString() }
        val jobs= AppCache.get().task?.jobs?.filter {job->
            if (selectFilter.isEmpty())
                // An item naming no jobs takes every job with status 3; otherwise jobs are matched
                // by name.
                job.status==3
            else
                selectFilter.contains(job.name)
        }?.toMutableList()
        // Stops only when no job matched and constructionStatus is not 2; with status 2 the report
        // opens even with a null or empty job list.
        if (jobs.isNullOrEmpty() && AppCache.get().task?.constructionStatus != 2){
            // Uses the activity's tips when available, else a toast.
            if (mContext is BaseActivity<*>){
                mContext.showTips("没有完成任何施工项目")
            }
            else ToastUtil.showShort("没有完成任何施工项目")
            return
        }
        ConstructReportActivity.startActivity(mContext, JobReportParam(jobList = jobs, fromTask = true))
    }
}
