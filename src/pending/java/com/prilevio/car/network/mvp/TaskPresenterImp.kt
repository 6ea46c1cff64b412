/*
 * Fetches a task's detail, its diagnostic jobs and its construction jobs, and passes each to the
 * matching view callback. getTaskDetail gives every selected site a status taken from the task's
 * inspectedSites. getDiagJobs either filters the jobs or passes them all through. getConstructJob
 * picks a source from the stored "isHistory" flag: a saved report keyed by
 * HistoryReportActivity.REPORT_NO, or the live task's job list.
 */
package com.prilevio.car.network.mvp

import com.lzy.okgo.model.Response
import com.prilevio.car.activity.HistoryReportActivity
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.model.DiagnosticJob
import com.prilevio.car.model.ReportBean
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils

import java.util.ArrayList

class TaskPresenterImp(val taskNo: String, private val loading: LoadingDialog, val view: TaskPresenter.TaskView) : TaskPresenter {

    override fun getTaskDetail() {
        OkGo.get(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}", taskNo))
                .execute(object : JsonCallback<Base<TaskInfo>>(loading) {
                    override fun onSuccess(response: Response<Base<TaskInfo>>) {
                        val taskInfo = response.body().response
                        val siteBeans = taskInfo.selectedSiteBeans
                        // When selectedSiteBeans is null the task goes to the view unchanged;
                        // otherwise inspectedSites is iterated for every site.
                        if (siteBeans != null)
                            for (siteBean in siteBeans) {
                                // A site with no matching inspected entry keeps "unStart". If
                                // several entries share its siteId, the last one sets the status.
                                siteBean.status = "unStart"
                                for (result in taskInfo.inspectedSites)
                                    if (siteBean.siteId == result.siteId)
                                        siteBean.status = result.status
                            }
                        view.onDetailView(taskInfo)
                    }
                })
    }

    override fun getDiagJobs(isReport:Boolean) {
        OkGo.get(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/diagnostics/jobs", taskNo))
                .params("taskNo", taskNo)
                .execute(object : JsonCallback<Base<List<DiagnosticJob>>>() {
                    override fun onSuccess(response: Response<Base<List<DiagnosticJob>>>) {
                        val diagnoses = ArrayList<DiagnosticJob>()
                        for (job in response.body().response)
                            if (job.status == 3)
                                diagnoses.add(job)

                        // Only report mode gets the jobs whose status equals 3. For statuses 1, 3,
                        // 3 it passes two jobs, while the other mode passes all three.
                        if (isReport)
                            view.onDiagJobView(diagnoses)
                        else
                            view.onDiagJobView(response.body().response)
                    }
                })
    }

    override fun getConstructJob() {
        // The stored value is read with false as its default and cast to Boolean.
        if (SPUtil.getObject("isHistory", false) as Boolean) {
            // The {taskNo} placeholder is filled with REPORT_NO, not this presenter's taskNo. Both
            // branches end in onJobView, so the view gets a list of items either way.
            OkGo.get(URLUtils.getRealUrl("/api/reports/{taskNo}/detail", HistoryReportActivity.REPORT_NO))
                    .params("construction", 1)
                    .execute(object : JsonCallback<Base<ReportBean>>(loading) {
                        override fun onSuccess(response: Response<Base<ReportBean>>) {
                            val  report = response.body().response
                            view.onJobView(report.construction.items)
                        }
                    })

        } else {
            OkGo.get(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs", taskNo))
                    .execute(object : JsonCallback<Base<List<ConstructJob>>>(loading) {
                        override fun onSuccess(response: Response<Base<List<ConstructJob>>>) {
                            view.onJobView(response.body().response)
                        }

                    })
        }
    }
}
