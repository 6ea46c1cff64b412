/*
 * Loads, groups and commits construction work items for one inspection task. getConfirmJobs
 * fetches the jobs already confirmed and stores their names in jobsId. getItemList groups work
 * items by label and uses jobsId to hide or pre-select groups, so jobsId only has an effect once a
 * getConfirmJobs response has arrived. commitItem posts every item of the groups the user
 * selected.
 */
package com.prilevio.car.network.mvp

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.ConstructItem
import com.prilevio.car.model.ConstructItemOrg
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.URLUtils

class ConstructItemImp(val loading: LoadingDialog, val taskNo: String, val view: ConstructJobPresenter.JobsView) :
    ConstructJobPresenter {

    /**
     * Names of confirmed jobs, compared with item labels. Only getConfirmJobs fills it.
     */
    val jobsId = ArrayList<String>()
    override fun getItemList(isCheck: Boolean) {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/work-items", taskNo)
        OkGo.get<Any>(url).execute(object : JsonCallback<Any>(loading) {
            override fun onSuccess(response: Response<Any>) {
                val list = ArrayList<ConstructItemOrg>()

                // The body is cast to Base and its response to List<ConstructItem> without any
                // checking.
                val items = (response.body() as Base<*>).response as List<ConstructItem>

                // Each item joins the group whose title equals its label, or else starts a new
                // group. For example, labels A, B, A give groups A and B, and the second A item is
                // added to A's items.
                items.forEach { item ->
                    var inflag = false
                    list.forEach { org ->
                        if (item.label == org.title) {
                            org.items.add(item)
                            inflag = true
                        }
                    }
                    if (!inflag) {
                        // In check mode a label found in jobsId gets no group. Later items with
                        // that label find no group either, so the whole label drops out.
                        if (isCheck) {
                            if (!jobsId.contains(item.label)) {
                                val org = ConstructItemOrg(item)
                                org.abnormalLevel = item.abnormalLevel
                                org.severityLevel = item.severityLevel
                                list.add(org)
                            }
                        } else {
                            val org = ConstructItemOrg(item)
                            org.abnormalLevel = item.abnormalLevel
                            org.severityLevel = item.severityLevel
                            // Outside check mode, confirmed labels stay in the list but start out
                            // selected.
                            if (jobsId.contains(item.label)) {
                                org.isSelected = true
                            }
                            list.add(org)
                        }

                    }
                }
                // Sorted by ConstructItemOrg's own ordering before it reaches the view.
                list.sort()
                view.onItemList(list)
            }
        })
    }

    /**
     * Flattens the items of the selected groups into one list. If nothing is selected, an empty
     * array is posted.
     */
    override fun commitItem(data: List<ConstructItemOrg>) {
        val list = ArrayList<Any>()
        data.forEach {
            if (it.isSelected) {
                list.addAll(it.items)
            }
        }
        // Serialized with Gson and parsed back into a JsonArray, so ParamUtil receives a JSON tree
        // under "workItems".
        val list_json = Gson().toJson(list)
        val jElement = JsonParser().parse(list_json)
        val array = jElement.asJsonArray
        val param = ParamUtil.get().addParam("workItems", array).build()

        OkGo.post<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs", taskNo))
            .upRequestBody(param)
            .execute(object : JsonCallback<Base<Any>>(loading) {
                override fun onSuccess(response: Response<Base<Any>>) {
                    view.onCommited()

                }
            })
    }

    override fun getConfirmJobs() {
        // Cleared before the request, so names from an earlier load cannot linger. The list is
        // refilled only when the request succeeds.
        jobsId.clear()
        OkGo.get<Base<List<ConstructJob>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs", taskNo))
            .execute(object : JsonCallback<Base<List<ConstructJob>>>(loading) {
                override fun onSuccess(response: Response<Base<List<ConstructJob>>>) {
                    val list = response.body().response

                    for (job in list) {
                        // Each job name is asserted non-null.
                        jobsId.add(job.name!!)
                    }
                    view.onJobsList(list)
                }
            })
    }
}
