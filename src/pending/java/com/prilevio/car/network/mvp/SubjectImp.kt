/*
 * Sends a SubjectRequest as a POST to the task's subjects endpoint. The request is turned into
 * Gson JSON text, parsed back into a JsonObject, and that object goes to ParamUtil to build the
 * body.
 */
package com.prilevio.car.network.mvp

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.request.SubjectRequest
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.URLUtils

class SubjectImp(val taskNo: String, val view: SubjectPresenter.SubView, val loading: LoadingDialog) : SubjectPresenter {

    override fun addOrUpdate(request: SubjectRequest) {

        val gson = Gson()
        val jsonStr = gson.toJson(request)
        // The round trip through JSON text is how the request becomes the JsonObject that
        // ParamUtil.build takes; asJsonObject needs the serialized form to be a JSON object.
        val element = JsonParser().parse(jsonStr)
        val jsonObj = element.asJsonObject
        val params = ParamUtil.get().build(jsonObj)
        OkGo.post<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/subjects", taskNo))
                .upRequestBody(params)
                .execute(object : JsonCallback<Base<Any>>(loading){
                    override fun onSuccess(response: Response<Base<Any>>) {

                    }

                })
    }
}
