/*
 * Handles delivery checks for one inspection task. getCheckItems loads the task's check items.
 * getTemplate turns the configured items of the first template into blank DeliveryItems.
 * commitRecord posts one filled item wrapped as "deliveryCheck" and passes the server's returned
 * item to the view.
 */
package com.prilevio.car.network.mvp

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.prilevio.car.model.DeliveryItem
import com.prilevio.car.model.Template
import com.prilevio.car.network.Base
import com.prilevio.car.network.Convert
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.URLUtils

class DeliveryPresenterImp(val taskNo: String, val view: DeliveryPresenter.DeliveryView) :
    DeliveryPresenter {

    override fun getCheckItems() {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/delivery-checks/work-items", taskNo)
        OkGo.get<Any>(url)
            .execute(object : JsonCallback<Any>(true) {
                override fun onSuccess(response: Response<Any>) {
                    // Unchecked casts of the body to Base and of its response to
                    // List<DeliveryItem>.
                    val items = (response.body() as Base<*>).response as List<DeliveryItem>
                    view.onItemsView(items)
                }
            })
    }

    override fun commitRecord(item: DeliveryItem) {
        val path = "/api/inspection-tasks/{taskNo}/delivery-checks"
        val url = URLUtils.getRealUrl(path, taskNo)
        val json = JsonObject()
        json.addProperty("title", item.title)
        // When values are missing, the job id is sent as "0" and the remark as placeholder text.
        // The title is sent as it is.
        json.addProperty("constructionJobId", item.constructionJobId ?: "0")
        json.addProperty("remark", item.remark ?: "暂无备注")
        // When medias is null, the "medias" key is left out. Otherwise the list is formatted to
        // JSON and parsed into a JsonArray.
        item.medias?.let {
            val medias_json = Convert.formatJson(it)
            val jElement = JsonParser().parse(medias_json)
            val array = jElement.asJsonArray
            json.add("medias", array)
        }

        val build = ParamUtil.get().addParam("deliveryCheck", json).build()
        OkGo.post<Base<DeliveryItem>>(url)
            .upRequestBody(build)
            .execute(object : JsonCallback<Base<DeliveryItem>>() {
                override fun onSuccess(response: Response<Base<DeliveryItem>>) {
                    view.onCommitedView(response.body().response)
                }
            })
    }


    override fun getTemplate() {
        OkGo.get<Any>("/api/delivery-check-templates")
            .execute(object : JsonCallback<Any>() {
                override fun onSuccess(response: Response<Any>?) {
                    // Each step tolerates null. A null response, body or template list leaves the
                    // view uncalled.
                    val templates = (response?.body() as Base<*>?)?.response as List<Template>?
                    templates?.let {
                        val itemList = ArrayList<DeliveryItem>()
                        // Only the first template is read, so the list must hold at least one
                        // entry. If its conf or items are null, the view gets an empty list.
                        val items = it[0].conf?.items
                        if (items != null) {
                            // Each configured entry maps as follows: options to option, subject to
                            // title, requiresPhoto as is, and id to constructionJobId.
                            for (arrays in items) {
                                val item = DeliveryItem()
                                item.option = arrays.options
                                item.title = arrays.subject
                                item.requiresPhoto = arrays.requiresPhoto
                                item.constructionJobId = arrays.id
                                itemList.add(item)
                            }
                        }
                        view.onTemplateView(itemList)
                    }
                }
            })
    }

    override fun finishCheck() {

    }
}
