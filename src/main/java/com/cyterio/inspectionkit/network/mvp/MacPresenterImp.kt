/*
 * Wraps the store gateway-device REST resource for a MAC address screen. Each method sends one
 * ZCOkGo request to /api/store/gateway-devices and passes the shared loading dialog to
 * JsonCallback. On success it forwards the unwrapped Base payload to the matching MacView
 * callback. The view is a nullable var so clear() can detach it. Responses that arrive later are
 * still received but reach no view.
 */
package com.cyterio.inspectionkit.network.mvp

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.DeviceMacBean
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil

class MacPresenterImp(val loading: LoadingDialog, var view: MacPresenter.MacView?) : MacPresenter,
    BasePresenter {


    /**
     * A successful response with a null body is dropped silently. Otherwise the list in
     * Base.response, which may itself be null, goes to onListView.
     */
    override fun getMacList() {
        ZCOkGo.get<Base<List<DeviceMacBean>>>("/api/store/gateway-devices").execute(object :
            JsonCallback<Base<List<DeviceMacBean>>>(loading) {
            override fun onSuccess(response: Response<Base<List<DeviceMacBean>>>?) {
                response?.body()?.let {
                    view?.onListView(it.response)
                }
            }

        })
    }

    override fun addMacAddress(name: String, macAddr: String) {
        val body = ParamUtil.get().addParam("name",name)
            .addParam("macAddr",macAddr)
            .build()
        ZCOkGo.post<Base<DeviceMacBean>>("/api/store/gateway-devices")
            .upRequestBody(body).execute(object :
                JsonCallback<Base<DeviceMacBean>>(loading){
                override fun onSuccess(response: Response<Base<DeviceMacBean>>?) {
                    response?.body()?.let {
                        view?.onAddSuccess(it.response)
                    }
                }
            })
    }

    override fun updateMacAddress(name: String, macAddr: String) {
        val body = ParamUtil.get().addParam("name",name).build()
        // The MAC address is the path key for the resource, so only the name is sent in the body.
        ZCOkGo.put<Base<DeviceMacBean>>("/api/store/gateway-devices/${macAddr}")
            .upRequestBody(body).execute(object : JsonCallback<Base<DeviceMacBean>>(loading){
                override fun onSuccess(response: Response<Base<DeviceMacBean>>?) {
                    response?.body()?.let {
                        view?.onUpdateSuccess(it.response)
                    }
                }
            })
    }

    override fun deleteMacAddress(macAddr: String) {
        ZCOkGo.delete<Base<Any>>("/api/store/gateway-devices/${macAddr}").execute(object :
            JsonCallback<Base<Any>>(loading) {

            override fun onSuccess(response: Response<Base<Any>>?) {
                // The body is never read, so every success reports true.
                view?.onDeleteSuccess(true)
            }
        })
    }

    override fun clear() {
        view = null
    }

}
