/*
 * Sends create, update and delete requests for the custom issues of one inspection task through
 * OkGo, and reports the outcome to the IssueView given at construction. Each request's URL starts
 * from a custom-issues template that URLUtils.getRealUrl receives together with taskNo. Every
 * callback gets the shared LoadingDialog. Add and update turn the IssueRequest into a Gson
 * JsonObject before ParamUtil builds the body, and both call onFailView after the base error
 * handling.
 */
package com.prilevio.car.network.mvp

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.request.IssueRequest
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.URLUtils

class IssueImp(val loading: LoadingDialog, val taskNo: String?, val view: CustomIssuePresenter.IssueView) : CustomIssuePresenter {
    override fun getIssueList() {
        TODO("Not yet implemented")
    }

    override fun deleteIssue(id: String?) {
        // The id is appended right after the trailing slash, so a null id becomes the text "null"
        // in the path. Success calls onDeleteView, and errors go only to JsonCallback.
        OkGo.delete<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/custom-issues/", taskNo) + id)
                .execute(object : JsonCallback<Base<Any>>(loading) {
                    override fun onSuccess(response: Response<Base<Any>>?) {
                        view.onDeleteView()
                    }

                })
    }

    override fun updateIssue(request: IssueRequest?) {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/custom-issues/", taskNo) + request?.id
        val params = ParamUtil.get()
        // Gson skips null fields by default, so only the request's set fields reach the body. A
        // null request serializes to JSON null, and asJsonObject then throws.
        val issue = Gson().toJson(request)
        val parser = JsonParser()
        val obj: JsonObject = parser.parse(issue).asJsonObject
        OkGo.put<Base<Any>>(url)
                .upRequestBody(params.build(obj))
                .execute(object : JsonCallback<Base<Any>>(loading) {
                    override fun onSuccess(response: Response<Base<Any>>) {
                        view.onAddView()
                    }

                    override fun onError(response: Response<Base<Any>>?) {
                        super.onError(response)
                        view.onFailView()
                    }
                })
    }

    override fun addIssue(request: IssueRequest?) {
        // Unlike update and delete, this template has no trailing slash and no id appended.
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/custom-issues", taskNo)
        val params = ParamUtil.get()
        val issue = Gson().toJson(request)
        val parser = JsonParser()
        val obj: JsonObject = parser.parse(issue).asJsonObject
        OkGo.post<Base<Any>>(url)
                .upRequestBody(params.build(obj))
                .execute(object : JsonCallback<Base<Any>>(loading) {
                    override fun onSuccess(response: Response<Base<Any>>) {
                        view.onAddView()
                    }

                    override fun onError(response: Response<Base<Any>>?) {
                        super.onError(response)
                        view.onFailView()
                    }
                })
    }
}
