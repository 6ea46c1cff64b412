/*
 * Presenter for a task's custom issues: it adds, updates and deletes them over HTTP and reports
 * outcomes to a nullable view. Add and update stamp the request with the flow id and send that id
 * both in the JSON body and as a flowId query parameter. They call onAddView(false) on success or
 * onFailView on error.
 */
package com.cyterio.inspectionkit.network.mvp

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.model.request.IssueRequest
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.view_model.AppCache

class IssueImp(val taskNo: String?, var view: CustomIssuePresenter.IssueView?) : CustomIssuePresenter,
    BasePresenter {

    /**
     * Read from AppCache once, when the presenter is built. Later flow changes in the cache are
     * not seen unless this field is reassigned.
     */
    var flow: TaskFlow? = AppCache.get().getFlow()

    override fun addIssue(request: IssueRequest?) {
        request?.flowId = flow?.id
        val url =
            URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/custom-issues", taskNo) + "?flowId=${flow?.id}"
        // The request is serialised with Gson and parsed back into a JsonObject, the form that
        // ParamUtil builds the body from.
        val builder = ParamUtil.get().build(JsonParser.parseString(Gson().toJson(request)).asJsonObject)
        ZCOkGo.post(url).upRequestBody(builder).execute(object : JsonCallback<Base<Any?>>(true) {
            override fun onSuccess(response: Response<Base<Any?>>) {
                view?.onAddView(false)
            }

            override fun onError(response: Response<Base<Any?>>) {
                super.onError(response)
                view?.onFailView()
            }
        })
    }

    /**
     * id is appended straight to the path. Only success is reported to the view; errors get just
     * the base handling.
     */
    override fun deleteIssue(id: String?) {
        ZCOkGo.delete(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/custom-issues/", taskNo) + id)
            .execute(object : JsonCallback<Base<Any?>>(true) {
                override fun onSuccess(response: Response<Base<Any?>>) {
                    view?.onDeleteView()
                }
            })
    }

    override fun updateIssue(request: IssueRequest?) {
        request?.flowId = flow?.id
        val url =
            URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/custom-issues/", taskNo) + request?.id + "?flowId=${flow?.id}"
        val builder = ParamUtil.get().build(JsonParser.parseString(Gson().toJson(request)).asJsonObject)
        ZCOkGo.put(url).upRequestBody(builder).execute(object : JsonCallback<Base<Any?>>(true) {
            override fun onSuccess(response: Response<Base<Any?>>) {
                view?.onAddView(false)
            }

            override fun onError(response: Response<Base<Any?>>) {
                super.onError(response)
                view?.onFailView()
            }
        })
    }

    override fun clear() {
        view = null
    }
}
