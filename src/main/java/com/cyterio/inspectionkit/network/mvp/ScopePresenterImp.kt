/*
 * Stores, reads and deletes one temporary value on the server, addressed by missionTag and key,
 * and reports each result to an optional view. All three calls use the same path built from those
 * two fields. Only success callbacks are handled here, so the view hears nothing about failures.
 * Calling clear detaches the view, after which responses are dropped.
 */
package com.cyterio.inspectionkit.network.mvp

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil

class ScopePresenterImp(
    val missionTag: String,
    val key: String,
    val loading: LoadingDialog,
    var view: ScopePresenter.ScopeView?
) : ScopePresenter, BasePresenter {
    /**
     * seconds is sent as expires, and on success the view gets back the value it passed in, not
     * anything the server returned.
     */
    override fun setScope(value: String, seconds: Long) {
        val params = ParamUtil.get()
            .addParam("value", value)
            .addParam("expires", seconds)
            .build()

        ZCOkGo.put<Base<Any>>("/api/scoped-temporary-object-store/${missionTag}/${key}")
            .upRequestBody(params)
            .execute(object : JsonCallback<Base<Any>>() {
                override fun onSuccess(response: Response<Base<Any>>?) {
                    view?.onSetSuccess(value)
                }
            })
    }

    override fun getScope() {
        ZCOkGo.get<Base<String>>("/api/scoped-temporary-object-store/${missionTag}/${key}")
            .execute(object :JsonCallback<Base<String>>(true){
                override fun onSuccess(response: Response<Base<String>>) {
                    // A missing stored value is reported as an empty string, so the view always
                    // receives a non-null String.
                    if (response.body().response != null){
                        view?.onGetSuccess(response.body().response)
                    }else{
                        view?.onGetSuccess("")
                    }
                }
            })
    }

    override fun deleteScope() {
        ZCOkGo.delete<Base<Any>>("/api/scoped-temporary-object-store/${missionTag}/${key}")
            .execute(object :JsonCallback<Base<Any>>(loading){
                override fun onSuccess(response: Response<Base<Any>>) {
                    view?.onDeleteSuccess()
                }
            })
    }

    override fun clear() {
        view = null
    }

}
