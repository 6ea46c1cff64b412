/*
 * Loads a task's work items and confirmed jobs from the server, groups the items by maintenance
 * advice for the view, posts chosen items back, and fetches predefined templates. getConfirmJobs
 * fills the shared jobNames list, and getItemList uses it to hide or preselect groups, so it only
 * has an effect once the job list has arrived. Every read request counts itself in reqCount until
 * its callback finishes. clear drops the view, so later callbacks report nothing.
 */
package com.cyterio.inspectionkit.network.mvp

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.ConstructItem
import com.cyterio.inspectionkit.model.ConstructItemOrg
import com.cyterio.inspectionkit.model.ConstructTemp
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.model.ConstructJob
import java.util.concurrent.atomic.AtomicInteger

class ConstructItemImp(
    val loading: LoadingDialog,
    val taskNo: String,
    var view: ConstructJobPresenter.JobsView?
) : ConstructJobPresenter, BasePresenter {
    /**
     * Number of read requests in flight: incremented before each GET and decremented in onFinish,
     * so it returns to zero once all have finished; commitItem is not counted.
     */
    val reqCount by lazy { AtomicInteger() }
    /**
     * Names of the confirmed jobs, refilled by getConfirmJobs and read by getItemList.
     */
    val jobNames = arrayListOf<String>()
    /**
     * Passed to the item-list callback; getConfirmJobs stores the inverse of its own argument
     * here.
     */
    var show = true

    override fun getItemList(isCheck: Boolean) {
        reqCount.incrementAndGet()
        ZCOkGo.get(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/work-items", taskNo))
            .execute(object : JsonCallback<Base<List<ConstructItem>>>(show) {
                override fun onSuccess(response: Response<Base<List<ConstructItem>>>) {
                    // Groups built for this response alone, so results never accumulate across
                    // calls.
                    val list = arrayListOf<ConstructItemOrg>()
                    response.body().response!!.let {
                        var isContains: Boolean
                        it.forEach { item ->
                            isContains = false
                            // Every existing group whose title equals the item's advice receives
                            // the item.
                            for (cate in list) {
                                if (item.maintenanceAdvice == cate.title) {
                                    cate.items.add(item)
                                    isContains = true
                                }
                            }
                            if (isContains) {
                                // 有保养项分组了
                            } else {
                                // For a check, advice already among the confirmed jobs gets no new
                                // group; otherwise a group is always made and is preselected when
                                // its advice is confirmed. Example: with jobNames holding B, an
                                // unmatched item with advice B is skipped when isCheck is true but
                                // yields a selected group when it is false.
                                if (isCheck) {
                                    if (!jobNames.contains(item.maintenanceAdvice)) {
                                        val org = ConstructItemOrg(item)
                                        org.abnormalLevel = item.abnormalLevel
                                        org.severityLevel = item.severityLevel
                                        list.add(org)
                                    }
                                } else {
                                    val org = ConstructItemOrg(item)
                                    org.abnormalLevel = item.abnormalLevel
                                    org.severityLevel = item.severityLevel
                                    if (jobNames.contains(item.maintenanceAdvice)) {
                                        org.isSelected = true
                                    }
                                    list.add(org)
                                }
                            }
                        }
                    }
                    // Orders the groups by ConstructItemOrg's own comparison before handing them
                    // to the view.
                    list.sort()
                    view?.onItemList(list)
                }

                override fun onFinish() {
                    super.onFinish()
                    reqCount.decrementAndGet()
                }
            })
    }

    override fun commitItem(data: List<JobCateItem>) {
        // Round-trips the list through Gson so it can be added as a JSON array under the payloads
        // key.
        val jsonArray = JsonParser.parseString(Gson().toJson(data)).asJsonArray
        val body = ParamUtil.get()
            .addParam("payloads", jsonArray)
            .build()
        ZCOkGo.post(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs/v2", taskNo))
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<List<ConstructJob>>>(loading) {
                override fun onSuccess(response: Response<Base<List<ConstructJob>>>) {
                    // The body's response is passed on even when it is null.
                    response.body().response.let {
                        view?.onItemsCommitted(it)
                    }
                }
            })
    }

    /**
     * 获取施工项并记录施工项名称
     */
    override fun getConfirmJobs(show: Boolean) {
        reqCount.incrementAndGet()
        // Stored inverted; getItemList later passes this value to its callback.
        this.show = !show
        // Cleared at once, so until this reply arrives getItemList sees no confirmed names.
        jobNames.clear()
        ZCOkGo.get(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs", taskNo))
            .execute(object : JsonCallback<Base<List<ConstructJob>>>(show) {

                override fun onSuccess(response: Response<Base<List<ConstructJob>>>) {
                    response.body().response!!.let {
                        // A job whose name is null throws here, before the view receives the list.
                        it.forEach { job ->
                            jobNames.add(job.name!!)
                        }
                        view?.onJobsList(it)
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    reqCount.decrementAndGet()
                }
            })
    }

    /**
     * Needs a view that also implements JobTempView; the cast fails otherwise.
     */
    fun getTemp() {
        reqCount.incrementAndGet()
        // This path goes to ZCOkGo without URLUtils.getRealUrl, unlike the other requests.
        ZCOkGo.get("/api/inventory/predefined-work-items")
            .execute(object : JsonCallback<Base<ConstructTemp>>(true) {
                override fun onSuccess(response: Response<Base<ConstructTemp>>) {
                    view?.run {
                        (this as ConstructJobPresenter.JobTempView).onTemp(response.body().response)
                    }
                }

                // A cached response, if delivered, also reaches the view, so onTemp can run for
                // cached data as well as for the network reply.
                override fun onCacheSuccess(response: Response<Base<ConstructTemp>>?) {
                    super.onCacheSuccess(response)
                    view?.run {
                        if (response == null) return@run
                        response.body()?.response?.also {
                            (this as ConstructJobPresenter.JobTempView).onTemp(it)
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    reqCount.decrementAndGet()
                }
            })
    }

    /**
     * Callbacks that arrive afterwards find a null view and deliver nothing; requests still in
     * flight are not cancelled.
     */
    override fun clear() {
        view = null
    }

}
