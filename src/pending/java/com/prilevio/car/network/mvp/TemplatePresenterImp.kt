/*
 * Reads and writes a task's template snapshot at one URL. getTemplate sends GET with scene and
 * type and forwards the TempResponse. putTemplate sends PUT with the chosen template's scene, type
 * and id, then hands the server's Template, possibly null, to onSubmit.
 */
package com.prilevio.car.network.mvp

import com.lzy.okgo.model.Response
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.TempResponse
import com.prilevio.car.model.Template
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.URLUtils

class TemplatePresenterImp(val taskNo: String?, val loading: LoadingDialog, val view: TemplatePresenter.TemplateView) : TemplatePresenter {


    override fun getTemplate(scene: String, type: String) {
        OkGo.get(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/template-snapshot", taskNo))
                .params("scene", scene)
                .params("type", type)
                .execute(object : JsonCallback<Base<TempResponse>>(loading) {
                    override fun onSuccess(response: Response<Base<TempResponse>>) {
                        val tempResponse = response.body().response
                        view.onTemplate(tempResponse)
                    }
                })
    }

    override fun putTemplate(template: Template?) {
        val requestBody = ParamUtil.get()
                .addParam("scene", if (template != null) template.sceneType else null)
                .addParam("type", if (template != null && template.type != null) template.type else if (template != null) template.sceneType else null)
                .addParam("templateId", if (template != null) template.id else 0)
                .build()
        OkGo.put(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/template-snapshot", taskNo))
                .upRequestBody(requestBody)
                .execute(object : JsonCallback<Base<Template>>() {
                    // The response and its body are both nullable here, so a missing one reaches
                    // onSubmit as null rather than throwing.
                    override fun onSuccess(response: Response<Base<Template>>?) {
                        val template = response?.body()?.response
                        view.onSubmit(template)
                    }
                })
    }
}
