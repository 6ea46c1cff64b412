/*
 * Calls the inspection-flow endpoints of the task cached in AppCache to list, create, start and
 * reassign flows, and fetches technician members. Each method builds its URL by putting taskNo,
 * and sometimes a flow id, into a template and sends it through ZCOkGo. On success the unwrapped
 * response is forwarded to the view, or for members posted to the users LiveData. Only onSuccess
 * is overridden, so failures get no handling here beyond JsonCallback's. clear only detaches the
 * view.
 */
package com.cyterio.inspectionkit.network.mvp

import androidx.lifecycle.MutableLiveData
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.view_model.AppCache

class FlowPresenterImp(val loading: LoadingDialog?, var view: FlowPresenter.FlowView?) :
    FlowPresenter {

    /**
     * Read once when the presenter is built, so a task changed in AppCache later is not seen, and
     * with no cached task a null taskNo is passed to getRealUrl.
     */
    val taskNo: String? = AppCache.get().task?.taskNo

    /**
     * Filled by getMember; a null response list leaves the current value unchanged.
     */
    val users = MutableLiveData<List<User>>()
    val reAssignee = MutableLiveData<Boolean>(false)
    override fun getFlows(category: Int) {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspection-flows", taskNo)
        ZCOkGo.get(url)
            .params("category", category)
            .execute(object : JsonCallback<Base<List<TaskFlow>>>() {
                override fun onSuccess(response: Response<Base<List<TaskFlow>>>) {
                    response.body()?.response?.let { view?.onFlows(it) }
                }
            })
    }

    override fun getTaskFlowInfo(id: String?) {
    }

    override fun addTaskFlow(tempId: String?, memberId: String?, category: Int) {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspection-flows", taskNo)
        val body = ParamUtil.get().addParam("templateId", tempId)
            .addParam("category", category)
            .addParam("assignToMemberId", memberId)
            .build()
        ZCOkGo.post(url)
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<TaskFlow>>(loading != null) {
                override fun onSuccess(response: Response<Base<TaskFlow>>) {
                    response.body()
                        ?.let { it.response }?.let { view?.onAddFlow(it) }
                }
            })
    }

    override fun startFlow(id: String, seq: Int) {
        // getRealUrl fills {taskNo}, and the square-bracket [id] placeholder is then replaced by a
        // plain string replace.
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspection-flows/[id]/begin", taskNo)
            .replace("[id]", id)
        // The seq argument is sent under the key "category".
        val body = ParamUtil.get().addParam("category", seq).build()
        ZCOkGo.post(url)
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<TaskFlow>>(true) {
                override fun onSuccess(response: Response<Base<TaskFlow>>) {
                    response.body()?.let { it.response }?.let { view?.onStartFlow(it) }
                }
            })
    }



    override fun getMember() {
        // Only members with role "tech" are requested.
        ZCOkGo.get("/api/members")
            .params("role", "tech")
            .execute(object : JsonCallback<Base<List<User>>>() {
                override fun onSuccess(response: Response<Base<List<User>>>) {
                    val data = response.body().response
                    data?.let {
                        users.value = it
                    }
                }
            })
    }


    /**
     * Reassigns the flow with a PUT, and the server's updated flow is reported through onAddFlow,
     * the same callback used for newly created flows.
     */
    fun assignedFlow(flowId: String, userId: String?, category: Int) {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspection-flows/[id]/assignee", taskNo)
            .replace("[id]", flowId)
        val body = ParamUtil.get().addParam("category", category).addParam("assignee", userId)
            .build()
        ZCOkGo.put(url)
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<TaskFlow>>(loading) {
                override fun onSuccess(response: Response<Base<TaskFlow>>) {
                    response.body()
                        ?.let { it.response }?.let { view?.onAddFlow(it) }
                }
            })
    }

    /**
     * Pending requests still complete but reach no view, because every view call is null-safe;
     * users can still be updated.
     */
    override fun clear() {
        view = null
    }
}
