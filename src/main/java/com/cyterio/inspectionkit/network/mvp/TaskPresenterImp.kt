/*
 * Presenter for one inspection task that sends HTTP requests through ZCOkGo and hands the parsed
 * results to a TaskView. The task number is read once from AppCache, and the fetch methods use it
 * in their URLs. updateTaskInfo instead uses the number on the TaskInfo passed in. getTaskDetail
 * refreshes the site results held in UserCache, and updateTaskInfo writes changed image URLs back
 * into AppCache's task and posts an RxBus event. After clear, callbacks that finish later reach no
 * view.
 */
package com.cyterio.inspectionkit.network.mvp

import android.util.SparseArray

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.DiagnosticJob
import com.cyterio.inspectionkit.model.SiteResult
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache

class TaskPresenterImp(private val loading: LoadingDialog?, var view: TaskPresenter.TaskView?) :
        TaskPresenter,
        BasePresenter {

    /**
     * Captured once when the presenter is built, so a later change to AppCache's task is not seen
     * here; a null task leaves this null.
     */
    val taskNo = AppCache.get().task?.taskNo

    /**
     * When showWhite is true, the white-backed loading dialog is shown here and the callback gets
     * false; when showWhite is false, the callback gets true.
     */
    override fun getTaskDetail(showWhite: Boolean) {
        if(showWhite){
            loading?.showWithWhiteBack()
        }
        ZCOkGo.get<Base<TaskInfo>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}", taskNo))
                .params("issue_count",true)
                .params("issue_count_scope","org")
                .params("service_record_scope","org")
                .params("service_record_count",true)
                .execute(object : JsonCallback<Base<TaskInfo>>(!showWhite) {
                    override fun onFinish() {
                        super.onFinish()
                        // Runs after both success and error, so the dialog opened for showWhite is
                        // closed either way.
                        loading?.safeDismiss()
                    }

                    override fun onSuccess(response: Response<Base<TaskInfo>>) {
                        val body = response.body().response
                        // Keyed by siteId, so a repeated id replaces the earlier entry; for
                        // example, sites with ids 4, 7 and 4 leave two entries.
                        val diag = SparseArray<SiteResult>()
                        for (data in body.inspectedSites) {
                            diag.put(data.siteId,data)
                        }
                        // The cache is replaced before the view is told, so onDetailView handlers
                        // already see the new site results.
                        UserCache.getCache().siteResult = diag
                        view?.onDetailView(body)
                    }
                })
    }

    /**
     * The status-3 list is always built, but it reaches the view only when isReport is true;
     * otherwise the view gets the full response.
     */
    override fun getDiagJobs(isReport: Boolean) {
        ZCOkGo.get<Base<List<DiagnosticJob>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/diagnostics/jobs", taskNo))
                .params("taskNo", taskNo)
                .execute(object : JsonCallback<Base<List<DiagnosticJob>>>() {
                    override fun onSuccess(response: Response<Base<List<DiagnosticJob>>>) {
                         val newArray = ArrayList<DiagnosticJob>()
                         response.body().response.forEach {
                             if(it.status == 3){ //只保留状态为3的诊断
                                 newArray.add(it)
                             }
                         }
                         if(isReport){
                             view?.onDiagJobView(newArray)
                         }else{
                             view?.onDiagJobView(response.body().response)
                         }
                    }
                })
    }

    override fun getConstructJob() {
        ZCOkGo.get<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs", taskNo))
                .execute(object : JsonCallback<Base<Any>>(loading) {
                    override fun onSuccess(response: Response<Base<Any>>) {
                        // The body is read as Any and cast to List; element types are not checked
                        // by this cast.
                        @Suppress("UNCHECKED_CAST")
                        view?.onJobView(response.body().response as List<Nothing>)
                    }
                })
    }

    override fun updateTaskInfo(dashUrl: String?, preSignatureUrl: String?, deliverySignatureUrl: String?, taskInfo: TaskInfo?) {
        // Does nothing when taskInfo is null. A URL argument replaces the stored field only when
        // it is non-null, and an empty string still replaces it.
        taskInfo?.run {
            val requestBody = ParamUtil.get()
                    .addParam("licensePlateNo",licensePlateNo)
                    .addParam("licensePlateNoImageUrl",licensePlateNoImgUrl)
                    .addParam("dashboardImgUrl",dashUrl ?: dashboardImgUrl)
                    .addParam("preInspectionSignatureImgUrl",preSignatureUrl ?: this.preInspectionSignatureImgUrl)
                    .addParam("deliveryCheckSignatureImgUrl",deliverySignatureUrl ?: this.deliveryCheckSignatureImgUrl)
                    .addParam("vin",vin)
                    .addParam("vehicleName",vehicleName)
                    .addParam("mileage",vehicleMileage)
                    .addParam("vinImageUrl",vinImgUrl)
                    .build()
            ZCOkGo.put<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/info", taskInfo.taskNo))
                    .upRequestBody(requestBody)
                    .execute(object : JsonCallback<Base<Any>>(dashUrl.isNullOrEmpty()) {
                        override fun onSuccess(response: Response<Base<Any>>) {
                            // Only the non-empty URLs are copied into AppCache's task, and then a
                            // true update event is posted.
                            if(!preSignatureUrl.isNullOrEmpty()){
                                AppCache.get().task?.preInspectionSignatureImgUrl = preSignatureUrl
                            }
                            if(!deliverySignatureUrl.isNullOrEmpty()){
                                AppCache.get().task?.deliveryCheckSignatureImgUrl = deliverySignatureUrl
                            }
                            if(!dashUrl.isNullOrEmpty()){
                                AppCache.get().task?.dashboardImgUrl = dashUrl
                            }
                            RxBus.getDefault().post(EventType.TYPE_TASKINFO_UPDATE,true)
                        }

                        override fun onError(response: Response<Base<Any>>) {
                            super.onError(response)
                            // The reported image is chosen in priority order: pre-inspection
                            // signature, then delivery signature, then dashboard. With none of
                            // them set, onUpdated gets two empty strings.
                            var title = ""
                            var img = ""
                            if(!preSignatureUrl.isNullOrEmpty()){
                                title = "预检签名"
                                img = preSignatureUrl!!
                            }else if(!deliverySignatureUrl.isNullOrEmpty()){
                                title = "交车签名"
                                img = deliverySignatureUrl!!
                            }else if(!dashUrl.isNullOrEmpty()){
                                // Only a dashboard failure posts the task-info update with false. Success
                                // always posts true.
                                RxBus.getDefault().post(EventType.TYPE_TASKINFO_UPDATE,false)
                                title = "仪表盘"
                                img = dashUrl!!
                            }
                            view?.onUpdated(title,img)
                        }
                    })
        }
    }

    /**
     * Only detaches the view; requests already sent are not cancelled here.
     */
    override fun clear() {
        view = null
    }

}
