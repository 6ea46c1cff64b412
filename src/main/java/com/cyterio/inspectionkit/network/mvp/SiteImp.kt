/*
 * Loads the inspection sites a task should show and reports them to the attached SiteView. These
 * are iDevice-capable sites, sites due for maintenance by mileage, sites with open historical
 * issues, custom issues, and the result of a flow reassignment. Site data is read from
 * UserCache.cache.sites, a SparseArray keyed by site id. The isCommit and isOldIssue flags set
 * here are written onto those shared cached beans, so they persist after the call. taskNo is fixed
 * at construction and goes into every request except getAllSite, and clear() nulls the view so
 * later callbacks do nothing.
 */
package com.cyterio.inspectionkit.network.mvp

import android.util.SparseArray
import androidx.core.util.forEach
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.model.HistoryIssue
import com.cyterio.inspectionkit.model.ManifestBean
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.GzipCallBack
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import java.text.SimpleDateFormat
import java.util.Date

class SiteImp(
    val loading: LoadingDialog?,
    val taskNo: String?,
    var view: SitePresenter.SiteView?
) :
    SitePresenter, BasePresenter {

    override fun getAllSite() {
        val list = ArrayList<SiteBean>()
        // With more than 10 sites cached, the list is built from the cache and no request is made.
        // Otherwise the full site list is downloaded.
        if (UserCache.cache.sites.size() > 10) {
            UserCache.cache.sites.forEach { _, value ->
                if (value.supportsIdevice) list.add(value)
            }
            view?.onDeviceSite(list)
            return
        }
        loading?.show()
        ZCOkGo.get<String>("/api/vehicle-inspection-sites").params("ids", "")
            .params("codes", "").params("extra", true)
            .execute(object : GzipCallBack() {
                override fun onSuccess(response: SparseArray<SiteBean>) {
                    response.forEach { _, value ->
                        if (value.supportsIdevice) list.add(value)
                    }
                    view?.onDeviceSite(list)
                }

                // The loading dialog shown before the request is dismissed in onFinish, so it
                // closes whatever the outcome.
                override fun onFinish() {
                    super.onFinish()
                    loading?.safeDismiss()
                }
            })
    }


    override fun getCommSite(vin: String?, endDate: String, mileage: Int) {
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        // The window starts 90 days before now. The 1000L keeps the millisecond product in Long
        // range, since 90 days of milliseconds exceeds Int.
        val date = Date(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 90)
        val startDate = formatter.format(date)
        ZCOkGo.get<Base<ManifestBean>>("/api/vehicle-info/service-manifest")
            .params("task_no", taskNo)
            .params("vin", vin)
            .params("start_date", startDate)
            .params(
                "end_date",
                endDate.removeRange(10, endDate.length).toString()
            )
            .execute(object : JsonCallback<Base<ManifestBean>>(loading) {

                override fun onSuccess(response: Response<Base<ManifestBean>>) {
                    val list = ArrayList<SiteBean>()
                    if (response.body().response.entries.isEmpty()) {
                        // 保养记录为空，所有车检项加入保养
                        UserCache.cache.sites.forEach { _, value ->
                            if (!value.supportsIdevice && value.nextCheckMileageInterval > 0) {
                                value.isCommit = true
                                list.add(value)
                            }
                        }

                    } else {
                        response.body().response.entries.forEach { siteEntity ->
                            val siteBean = UserCache.cache.sites.get(siteEntity.siteId) ?: return@forEach
                            val nextCheckMileageInterval = siteBean.nextCheckMileageInterval
                            siteEntity.records.forEach {

                                // A site is flagged once the distance driven since a record is
                                // within 2000 of its interval. Example: mileage 15000, record 6000
                                // and interval 10000 give 15000 - 6000 + 2000 = 11000 > 10000, so
                                // the site is added; a record at 8000 gives 9000, which is not
                                // added. The contains check stops a site from being added twice
                                // across records.
                                if (!siteBean.supportsIdevice &&
                                    mileage - it.mileage + 2000 > nextCheckMileageInterval
                                    && !list.contains(siteBean)
                                ) {
                                    siteBean.isCommit = true
                                    list.add(siteBean)
                                }
                            }
                        }
                    }
                    view?.onCommSite(list)
                }
            })
    }

    override fun getOldIssue(vin: String?) {
        ZCOkGo.get<Base<List<HistoryIssue>>>("/api/vehicle-info/issues").params("task_no", taskNo)
            .params("vin", vin)
            .params("status", "new")
            .execute(object :
                JsonCallback<Base<List<HistoryIssue>>>(loading) {

                override fun onSuccess(response: Response<Base<List<HistoryIssue>>>) {
                    val data = ArrayList<SiteBean>()
                    response.body().response.forEach { historyIssue ->
                        val site = UserCache.cache.sites.get(historyIssue.siteId)
                        // A site with several new issues is added once per issue. Sites whose id
                        // is not cached, or that support iDevice, are ignored.
                        if (site != null && !site.supportsIdevice) {
                            UserCache.cache.sites.get(historyIssue.siteId).isOldIssue = true
                            data.add(site)
                        }
                    }
                    view?.onIssue(data)
                }
            })
    }


    override fun getCustomIssue() {
        ZCOkGo
            .get<Base<List<CustomIssue>>>(
                URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/custom-issues", taskNo)
            ).execute(object : JsonCallback<Base<List<CustomIssue>>>() {
                override fun onSuccess(response: Response<Base<List<CustomIssue>>>) {
                    // The response list must be non-null here. Each issue is stamped with this
                    // presenter's taskNo before it reaches the view.
                    val issueList = response.body().response!!
                    issueList.forEach {
                        it.taskNo = taskNo
                    }
                    view?.onCustomIssueGet(issueList)
                }
            })
    }

    override fun assignedFlow(flowId: String, userId: String?, category: Int) {
        // {taskNo} is filled by URLUtils.getRealUrl, and then the literal [id] placeholder is
        // replaced with flowId.
        val url =
            URLUtils.getRealUrl(
                "/api/inspection-tasks/{taskNo}/inspection-flows/[id]/assignee",
                taskNo
            )
                .replace("[id]", flowId)
        val body = ParamUtil.get().addParam("category", category).addParam("assignee", userId).build()
        ZCOkGo.put<Base<TaskFlow>>(url).upRequestBody(body)
            .execute(object : JsonCallback<Base<TaskFlow>>(loading) {
                override fun onSuccess(response: Response<Base<TaskFlow>>) {
                    // The view is notified only when both the body and its response are non-null;
                    // otherwise the success passes silently.
                    response.body()?.run {
                        this.response?.let { view?.onAssignedFlow(it) }
                    }
                }
            })
    }


    override fun clear() {
        this.view = null
    }

}
