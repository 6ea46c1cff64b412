/*
 * Loads inspection templates, saves the chosen one as a snapshot of the current task and reads
 * back that task's snapshots, passing each result to an optional view. Catalogue lists and
 * snapshot lists both arrive through onTemplate, told apart by its boolean flag: false for the
 * catalogue, true for snapshots. clear detaches the view so late responses go nowhere.
 */
package com.cyterio.inspectionkit.network.mvp

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.view_model.AppCache

class TemplatePresenterImp(
    val loading: LoadingDialog?,
    var view: TemplatePresenter.TemplateView?
) : TemplatePresenter,BasePresenter{
    /**
     * Read once at construction. If no task is cached at that moment, both task URLs are built
     * with null, and later changes to the cache are not picked up.
     */
    val taskNo = AppCache.get().task?.taskNo
    override fun getTemplate(scene: String?, carType: String?) {
        val params = HttpParams()
        // Only non-null filters are added, and carType goes out under the name type.
        scene?.let {  params.put("scene", it) }
        carType?.let {  params.put("type", it) }
        ZCOkGo.get<Base<List<Template>>>("/api/vehicle-inspection-templates")
            .params(params)
            .execute(object : JsonCallback<Base<List<Template>>>(){
                override fun onSuccess(response: Response<Base<List<Template>>>) {
                    val data = response.body().response
                    view?.onTemplate(data,false)
                }

            })
    }

    override fun putTemplate(template: Template?) {
        val params = ParamUtil.get()
            .addParam("scene",template?.sceneType)
            .addParam("type",template?.type ?: template?.predefinedType)
            .addParam("templateId",template?.id)
            .build()
        ZCOkGo.put<Base<Template>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/template-snapshot",taskNo))
            .upRequestBody(params)
            .execute(object : JsonCallback<Base<Template>>(){
                override fun onSuccess(response: Response<Base<Template>>?) {
                    view?.onSubmit(response?.body()?.response)
                }
            })
    }

    override fun getSnapshot() {
        ZCOkGo.get<Base<List<Template>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/template-snapshots",taskNo))
            .execute(object : JsonCallback<Base<List<Template>>>(){
                override fun onSuccess(response: Response<Base<List<Template>>>?) {
                    view?.onTemplate(response?.body()?.response,true)
                }
            })
    }

    override fun clear() {
        view = null
    }
}
