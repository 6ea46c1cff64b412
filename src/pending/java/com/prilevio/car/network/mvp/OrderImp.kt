/*
 * Turns the order and vehicle screens' requests into REST calls and reports each parsed result
 * back through OrderView callbacks. Every method follows the same path: build query parameters or
 * a JSON body, send it through OkGo, and in onSuccess unwrap the response field of Base before
 * handing it to at most one view method. Most calls pass the shared LoadingDialog to JsonCallback,
 * but getServiceCount and getServerList build their callbacks without it. No state is kept between
 * calls beyond the two constructor fields.
 */
package com.prilevio.car.network.mvp

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.prilevio.car.BaseApp
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.OrderInfo
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.model.VinCarInfo
import com.prilevio.car.model.VinResponse
import com.prilevio.car.model.request.OrderRequest
import com.prilevio.car.network.Base
import com.prilevio.car.network.Convert
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.URLUtils
import okhttp3.RequestBody

class OrderImp(val loading: LoadingDialog,
               val view: OrderPresenter.OrderView) : OrderPresenter {
    /**
     * Builds the body as a Gson tree so the vehicle data can be nested: the request becomes a
     * JsonObject, and when carInfo is present its own serialized object is added under
     * vehicleInfo. A null request serializes to JSON null, on which asJsonObject throws, so a
     * request is required here.
     */
    override fun addOrder(request: OrderRequest?, carInfo: VinCarInfo?) {
        val json = Gson().toJson(request)
        val asJsonObject = JsonParser().parse(json)
        var objectB = asJsonObject.asJsonObject
        if (carInfo != null) {
            val info = Gson().toJson(carInfo)
            val b = JsonParser().parse(info)
            var objectC = b.asJsonObject
            objectB.add("vehicleInfo", objectC)
        }
        // The merged tree goes out as raw text with the app-wide media type rather than as form
        // parameters.
        val body = RequestBody.create(BaseApp.mediaType, objectB.toString())
        OkGo.post("/api/orders/new")
                .upRequestBody(body)
                .execute(object : JsonCallback<Base<OrderInfo>>(loading) {
                    override fun onSuccess(response: Response<Base<OrderInfo>>) {
                        // A null response field leaves the view uncalled.
                        response.body().response?.also {
                            view.onOrderView(it)
                        }
                    }
                })
    }

    override fun getOldIssue(taskNo: String?, vin: String?) {
        OkGo.get("/api/vehicle-info/issues")
                .params("task_no", taskNo)
                .params("vin", vin)
                .params("status", "new")
                .execute(object : JsonCallback<Base<*>>(loading) {
                    override fun onSuccess(response: Response<Base<*>>) {
                        // Unchecked cast; a null list is passed on to the view as null.
                        val list = response.body().response as List<*>?
                        view.onOldIssue(list)
                    }
                })
    }

    override fun getServiceCount(vinNo: String?) {
        OkGo.get("/api/vehicle-info/service-records/count")
                .params("scope", "org")
                .params("vin", vinNo)
                .execute(object : JsonCallback<Base<Int>>() {
                    override fun onSuccess(response: Response<Base<Int>>) {
                        response.body().response?.also {
                            view.onServiceCount(it as Int)
                        }
                    }
                })
    }

    /**
     * Unlike addOrder, only the listed request fields are sent, each under its own key
     * (mileageInKm goes out as mileage), plus carInfo under vehicleInfo. The output of
     * Convert.formatJson is read with asJsonObject, so it has to be a JSON object.
     */
    override fun updateTaskInfo(request: OrderRequest, carInfo: VinCarInfo?, taskNo: String?) {
        val info = Convert.formatJson(carInfo)
        val b = JsonParser().parse(info)
        var objectC = b.asJsonObject
        val body = ParamUtil.get().addParam("licensePlateNo", request.licensePlateNo)
                .addParam("licensePlateNoImgUrl", request.licensePlateNoImgUrl)
                .addParam("vin", request.vin)
                .addParam("vehicleName", request.vehicleName)
                .addParam("mileage", request.mileageInKm)
                .addParam("vinImgUrl", request.vinImgUrl)
                .addParam("vehicleInfo", objectC).build()
        OkGo.put(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/info", taskNo))
                .upRequestBody(body)
                .execute(object : JsonCallback<Base<TaskInfo>>(loading) {
                    override fun onSuccess(response: Response<Base<TaskInfo>>) {
                        view.onUpdate(response.body().response)
                    }
                })
    }

    override fun getServerList() {
        OkGo.get("/api/store/service-agents")
                .execute(object : JsonCallback<Base<*>>() {
                    override fun onSuccess(response: Response<Base<*>>) {
                        // Only a non-empty list reaches onServerView; a null or empty result ends
                        // without any callback.
                        if (!(response.body().response as Collection<*>?).isNullOrEmpty()) {
                            view.onServerView(response.body().response as List<*>?)
                        }
                    }
                })
    }

    override fun getCarInfo(vinNo: String?) {
        OkGo.get("/api/vehicle-info/vin-info")
                .params("vin", vinNo)
                .execute(object : JsonCallback<Base<VinResponse>>(loading) {
                    override fun onSuccess(response: Response<Base<VinResponse>>) {
                        // Only the nested vinInfo is forwarded, not the whole VinResponse.
                        response.body().response?.also {
                            view.onInfoView(it.vinInfo)
                        }
                    }
                })
    }

}
