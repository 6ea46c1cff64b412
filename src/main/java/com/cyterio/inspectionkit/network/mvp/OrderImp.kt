/*
 * Wraps the order and inspection-task endpoints: creating orders, updating task info, finding a
 * task by plate or VIN, listing open issues and looking up VIN data. It also fetches order tags
 * and service agents into SPUtil lists. Order and task bodies are built by turning the request
 * model into a Gson JsonObject and attaching the vehicle info under "vehicleInfo". Results go
 * either to the nullable OrderView or into SPUtil for later reads. getOrderTags, getTask,
 * getServerList and getCarInfo create their callbacks without the loading dialog.
 */
package com.cyterio.inspectionkit.network.mvp

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.OrderInfo
import com.cyterio.inspectionkit.model.OrderTag
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.VinCarInfo
import com.cyterio.inspectionkit.model.VinResponse
import com.cyterio.inspectionkit.model.request.OrderRequest
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.URLUtils
import okhttp3.RequestBody

class OrderImp(var loading: LoadingDialog?, var view: OrderPresenter.OrderView?) : OrderPresenter,
    BasePresenter {
    override fun addOrder(request: OrderRequest?, carInfo: VinCarInfo?) {
        // The request is serialised and parsed back so it becomes a mutable JsonObject, which lets
        // extra members be added before sending.
        val orderReq = JsonParser.parseString(Gson().toJson(request)).asJsonObject
        carInfo?.let {
            orderReq.add(
                "vehicleInfo",
                JsonParser().parse(Gson().toJson(carInfo)).asJsonObject
            )
        }
        // The body is the raw JSON string, typed with the app-wide BaseApp.mediaType.
        val jsonBuilder = RequestBody.create(BaseApp.mediaType, orderReq.toString())
        ZCOkGo.post("/api/orders/v2")
            .upRequestBody(jsonBuilder)
            .execute(object : JsonCallback<Base<OrderInfo>>(loading) {
                override fun onSuccess(response: Response<Base<OrderInfo>>) {
                    // A null payload is ignored, so the view hears nothing in that case.
                    response.body().response?.let {
                        view?.onOrderView(it)
                    }
                }
            })
    }

    /**
     * The status filter is fixed to "new", so only issues in that state are requested for this
     * task and VIN.
     */
    override fun getOldIssue(taskNo: String?, vin: String?) {
        ZCOkGo.get("/api/vehicle-info/issues")
            .params("task_no", taskNo)
            .params("vin", vin)
            .params("status", "new")
            .execute(object : JsonCallback<Base<*>>(loading) {
                override fun onSuccess(response: Response<Base<*>>) {
                    // The untyped payload is cast to a HistoryIssue list and handed on as is,
                    // possibly null.
                    val oldIssues = response.body().response as List<com.cyterio.inspectionkit.model.HistoryIssue>?

                    view?.onOldIssue(oldIssues)
                }
            })
    }

    override fun getOrderTags() {
        ZCOkGo.get("/api/inventory/predefined-order-tags").execute(object : JsonCallback<Base<*>>() {
            override fun onSuccess(response: Response<Base<*>>) {
                // Stored tags change only on a non-empty reply; a null or empty list keeps
                // whatever SPUtil already holds.
                if (response.body().response != null && (response.body().response as Collection<Any?>).isNotEmpty()) {
                    // Each element is round-tripped through Gson into an OrderTag, disabled tags
                    // are dropped and names are kept as strings. For example,
                    // [{name:"A",disabled:false},{name:"B",disabled:true}] becomes ["A"].
                    val result = (response.body().response as List<*>).map { Gson().fromJson(Gson().toJson(it), OrderTag::class.java) }.filter { !it.disabled }.map{
                        it.name.toString()
                    }
                    SPUtil.setDataList(SPUtil.kTags, result)
                }
            }
        })
    }

    override fun updateTaskInfo(
        request: OrderRequest,
        carInfo: VinCarInfo?,
        taskNo: String?
    ) {
        // Both objects go through Convert.formatJson before parsing. The fuel type, manufacturer
        // and model year are set explicitly, together with vehicleInfo, only when carInfo is
        // present.
        val car = carInfo?.let { JsonParser.parseString(Convert.formatJson(carInfo)).asJsonObject }
        val taskInfo = JsonParser.parseString(Convert.formatJson(request)).asJsonObject
        car?.let {
            taskInfo.addProperty("vehicleFuelType", request.vehicleFuelType)
            taskInfo.addProperty("vehicleManufacturer", request.vehicleManufacturer)
            taskInfo.addProperty("vehicleModelYear", request.vehicleModelYear)
            taskInfo.add("vehicleInfo", car)
        }
        val body = ParamUtil.get().build(taskInfo)
        // getRealUrl places taskNo into the {taskNo} slot of the path.
        ZCOkGo.put(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/info", taskNo))
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<TaskInfo>>(loading) {
                override fun onSuccess(response: Response<Base<TaskInfo>>) {
                    // The payload is passed on even if it is null.
                    view?.onUpdate(response.body().response)
                }
            })
    }

    /**
     * Requests the first page of at most 10 tasks in ascending order. Only element 0 is used, and
     * an empty or null list reports null, so the view is called on every success.
     */
    override fun getTask(plateNo: String?, vin: String?) {
        ZCOkGo.get("/api/inspection-tasks")
            .params("limit", 10)
            .params("offset", 0)
            .params("licensePlateNo", plateNo)
            .params("vin", vin)
            .params("sortDirection", "asc")
            .execute(object : JsonCallback<Base<*>>() {
                override fun onSuccess(response: Response<Base<*>>) {
                    if (response.body().response != null && (response.body().response as List<*>).isNotEmpty()) {
                        view?.onTaskGet(Gson().fromJson(Gson().toJson((response.body().response as List<*>)[0]), TaskInfo::class.java))
                    } else {
                        view?.onTaskGet(null)
                    }
                }
            })
    }

    override fun getServerList() {
        // The raw list elements are stored unchanged, and only when the list is non-empty.
        ZCOkGo.get("/api/store/service-agents").execute(object : JsonCallback<Base<*>>() {
            override fun onSuccess(response: Response<Base<*>>) {
                if (response.body().response != null && (response.body().response as List<*>).isNotEmpty()) {
                    SPUtil.setDataList(SPUtil.kServerList, response.body().response as List<*>)
                }
            }
        })
    }

    override fun getCarInfo(vinNo: String?) {
        ZCOkGo.get("/api/vehicle-info/vin-info")
            .params("vin", vinNo)
            .tag("getCarInfo")
            .execute(object : JsonCallback<Base<VinResponse>>() {
                override fun onSuccess(response: Response<Base<VinResponse>>) {
                    response.body().response?.let {
                        view?.onInfoView(it.vinInfo)
                    }
                }

                override fun onError(response: Response<Base<VinResponse>>?) {
                    super.onError(response)
                    // Errors report null, so the view gets an answer on both success and failure.
                    view?.onInfoView(null)
                }
            })
    }

    /**
     * Both references are dropped; callbacks built earlier still hold the loading dialog they were
     * given.
     */
    override fun clear() {
        loading = null
        view = null
    }
}
