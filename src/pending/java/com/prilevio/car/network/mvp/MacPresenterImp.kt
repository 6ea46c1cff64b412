/*
 * Lists, adds, renames and deletes the store's gateway devices, each through OkGo with the shared
 * LoadingDialog, and passes the result to the MacView. Update and delete address a device by MAC
 * address in the path, while add sends the address in the body.
 */
package com.prilevio.car.network.mvp

import com.lzy.okgo.model.Response
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.DeviceMacBean
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.ParamUtil

class MacPresenterImp(val loading: LoadingDialog, val view: MacPresenter.MacView) : MacPresenter {

    override fun getMacList() {
        // The request is parsed as Any, so the body is cast to Base and its response to a list of
        // DeviceMacBean. A null body skips the view.
        OkGo.get<Any>("/api/store/gateway-devices")
                .execute(object : JsonCallback<Any>(loading) {
                    override fun onSuccess(response: Response<Any>?) {
                        if (response?.body() != null) {
                            view.onListView((response.body() as Base<*>).response as List<DeviceMacBean>)
                        }
                    }
                })
    }

    override fun addMacAddress(name: String, macAddr: String) {
        val params = ParamUtil.get()
                .addParam("name", name)
                .addParam("macAddr", macAddr)
                .build()
        OkGo.post<Base<DeviceMacBean>>("/api/store/gateway-devices")
                .upRequestBody(params)
                .execute(object : JsonCallback<Base<DeviceMacBean>>(loading) {
                    override fun onSuccess(response: Response<Base<DeviceMacBean>>?) {
                        // A null body skips onAddSuccess, but a body with a null response is still
                        // passed on.
                        if (response?.body() != null) {
                            view.onAddSuccess(response.body().response)
                        }
                    }
                })
    }

    override fun updateMacAddress(name: String, macAddr: String) {
        val params = ParamUtil.get()
                .addParam("name", name)
                .build()
        OkGo.put<Base<DeviceMacBean>>("/api/store/gateway-devices/" + macAddr)
                .upRequestBody(params)
                .execute(object : JsonCallback<Base<DeviceMacBean>>(loading) {
                    override fun onSuccess(response: Response<Base<DeviceMacBean>>?) {
                        if (response?.body() != null) {
                            view.onUpdateSuccess(response.body().response)
                        }
                    }
                })
    }

    override fun deleteMacAddress(macAddr: String) {
        OkGo.delete<Base<Any>>("/api/store/gateway-devices/" + macAddr)
                .execute(object : JsonCallback<Base<Any>>(loading) {
                    override fun onSuccess(response: Response<Base<Any>>?) {
                        // Any successful response reports true, and the body is not read.
                        view.onDeleteSuccess(true)
                    }
                })
    }
}
