/*
 * Posts a subject add-or-update request for one inspection task. The request is turned into JSON
 * with Gson, parsed into a JsonObject, and built by ParamUtil into the body that is posted to the
 * task's subjects endpoint.
 */
package com.cyterio.inspectionkit.network.mvp

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.request.SubjectRequest
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.OkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils

class SubjectImp(val taskNo: String, val view: SubjectPresenter.SubView,
                 val loading: LoadingDialog) : SubjectPresenter {
    override fun addOrUpdate(request: SubjectRequest) {
        val gson = Gson()
        val json = gson.toJson(request)
        val jsonObje=JsonParser().parse(json).asJsonObject
        // Inside apply, this is the value ParamUtil built, and upRequestBody sends it as the body.
        ParamUtil.get().build(jsonObje).apply {
            OkGo.post<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/subjects", taskNo))
                    .upRequestBody(this)
                    .execute(object : JsonCallback<Base<Any>>(loading) {
                        // A successful response is not read.
                        override fun onSuccess(response: Response<Base<Any>>) {

                        }

                    })
        }

    }
}
