/*
 * Loads delivery-check work items, saved records, templates and construction jobs for the cached
 * task over HTTP, and validates and batch-submits check results, passing each outcome to the
 * attached view. Each loading GET raises a shared atomic counter before it is sent and lowers it
 * in onFinish, publishing the new value through count so observers can tell how many fetches are
 * still pending. The commit and delete requests do not touch that counter; commit instead passes
 * the loading dialog to its callback. clear detaches the view, so callbacks that arrive later
 * update nothing.
 */
package com.cyterio.inspectionkit.network.mvp

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.DeliveryItem
import com.cyterio.inspectionkit.model.Template
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.DeliveryTempMatchUtil
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.view_model.AppCache

import java.util.concurrent.atomic.AtomicInteger

/**
 * Whatever taskNo is passed in, init replaces it with the cached task's number, so every URL built
 * here uses that value, which is null when no task is cached.
 */
class DeliveryPresenterImp(val loading: LoadingDialog, var taskNo: String?, var view: DeliveryPresenter.DeliveryView?) : DeliveryPresenter, BasePresenter {

    /**
     * Number of fetches started and not yet finished, copied from reqCount after each change; for
     * example, two overlapping loads take it to 2, then 1, then back to 0.
     */
    val count = MutableLiveData<Int>(0)

    init {
        // The task number always comes from the current cached task
        taskNo = AppCache.get().task?.taskNo
    }

    /**
     * Atomic backing value for count; count only ever receives the result of an increment or
     * decrement made on this counter.
     */
    private val reqCount by lazy { AtomicInteger(0) }

    /**
     * Fetches the work items for the given scene type and passes the body's response to
     * onItemsView, with the counter raised before the request and lowered in onFinish.
     */
    override fun getCheckItems(type: String) {
        count.value = reqCount.incrementAndGet()
        ZCOkGo.get<Base<MutableList<DeliveryItem>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/delivery-checks/work-items", taskNo))
            .params("sceneType", type)
            .execute(object : JsonCallback<Base<MutableList<DeliveryItem>>>() {
                override fun onSuccess(response: Response<Base<MutableList<DeliveryItem>>>) {
                    view?.onItemsView(response.body().response)
                }

                override fun onFinish() {
                    super.onFinish()
                    count.value = reqCount.decrementAndGet()
                }
            })
    }

    /**
     * Checks items in order, builds a JSON array from those that pass, and posts them as one
     * batch; isCache true skips all three checks, and the same flag is sent as saveOnly, but only
     * when a user is given.
     */
    override fun commitRecord(items: MutableList<DeliveryItem>, isCache: Boolean, user: User?) {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/delivery-checks/batch-commits", taskNo)
        // Each flag marks the check that stopped the loop, and name keeps the failing item's title
        // for the toast.
        var isSelect = true
        var isMust = true
        var isUnExpected = false
        var name = ""
        val jsonArray = JsonArray()
        // Validation stops at the first item that fails a check
        run loop@{
            items.forEach { item ->
                if (item.resultText.isNullOrEmpty()) {
                    item.option?.filter { it.isExpected }?.apply {
                        if (count() == 1) {
                            first().apply {
                                item.isExpected = isExpected
                                item.remark = remark
                                item.resultText = title
                                item.resultCode = "OK"
                            }
                        }
                    }
                }

                // An item with no result code fails the selection check; title!! throws if that
                // item's title is null.
                if(!isCache && item.resultCode.isNullOrEmpty()){
                    name = item.title!!
                    isSelect = false
                    return@loop
                }

                // An item that has a result code and requires a photo but has no media fails the
                // photo check.
                if(!isCache && !item.resultCode.isNullOrEmpty() && item.requiresPhoto && item.medias.isEmpty()){

                    name = item.title!!
                    isMust = false
                    return@loop
                }



                // This check applies to items tied to a construction job (id not null and not "0",
                // integer job id not 0). Picking an option that is not marked expected stops the
                // loop. name is set before the match, so it always names this item.
                if (!isCache && (item.constructionJobId != null && item.constructionJobId != "0" && item.integerJobId != 0)) {
                    name = item.title!!
                    item.option?.firstOrNull {
                        it.title== item.resultText && !it.isExpected
                    }?.apply {
                        isUnExpected = true
                        return@loop
                    }
                }
                // Only items that get past every check reach here; id is sent only when createdAt
                // is set, and resultCode and resultText only when they are non-null.
                jsonArray.add(JsonObject().apply {
                    addProperty("title", item.title)
                    if (item.createdAt != null) {
                        addProperty("id", item.id)
                    }
                    addProperty("requiresPhoto", item.requiresPhoto)
                    item.resultCode?.apply {
                        addProperty("resultCode", this)
                    }
                    item.resultText?.apply {
                        addProperty("resultText", this)
                    }
                    addProperty("remark", item.remark)
                    // medias is turned into JSON text by Convert.formatJson and parsed back, so it
                    // can be added as a JsonArray.
                    add("medias", JsonParser.parseString(Convert.formatJson(item.medias)).asJsonArray)
                })
            }
        }

        // Each failing check sets its flag and then leaves the loop, so at most one of these
        // branches can fire, and the items are not sent.
        if(!isSelect){
            CommUtil.showToastInfo("请选择项目-${name}-的状态后再提交")
            return
        }


        if (!isMust){
            CommUtil.showToastInfo("${name?:""}--是强制拍照项目,请拍照后再提交")
            return
        }

        if(!isCache && isUnExpected){
            CommUtil.showToastInfo("$name--不符合期望结果")
            return
        }



        // Technician fields and saveOnly are added only for a non-null user; technicianId falls
        // back to memberId when id is null.
        val body = ParamUtil.get().addParam("deliveryChecks", jsonArray)
            .apply {
                user?.apply {
                    addParam("technicianId", id ?: memberId)
                    addParam("technicianName", this.name)
                    addParam("saveOnly", isCache)
                }
            }
            .build()
        // On success the body's response goes to onCommittedView; on error the base handling runs
        // first and then the view receives null.
        ZCOkGo.post<Base<MutableList<DeliveryItem>>>(url)
            .upRequestBody(body)
            .execute(object :
                JsonCallback<Base<MutableList<DeliveryItem>>>(loading) {
                override fun onSuccess(response: Response<Base<MutableList<DeliveryItem>>>) {
                    view?.onCommittedView(response.body().response)
                }

                override fun onError(response: Response<Base<MutableList<DeliveryItem>>>) {
                    super.onError(response)
                    view?.onCommittedView(null)
                }
            })
    }

    /**
     * The record id is appended after the trailing slash of the task's delivery-checks path, and
     * onDelete gets true on success or false on error.
     */
    override fun deleteRecord(recordId: String) {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/delivery-checks/", taskNo) + recordId;
        ZCOkGo.delete<Base<Any>>(url)
            .execute(object : JsonCallback<Base<Any>>() {
                override fun onSuccess(response: Response<Base<Any>>) {
                    view?.onDelete(true)
                }

                override fun onError(response: Response<Base<Any>>) {
                    super.onError(response)
                    view?.onDelete(false)
                }
            })
    }

    /**
     * Fetches the task's saved check records for onRecordGot, raising the counter before the
     * request and lowering it in onFinish.
     */
    override fun getRecord() {
        count.value = reqCount.incrementAndGet()
        ZCOkGo.get<Base<MutableList<DeliveryItem>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/delivery-checks", taskNo))
            .execute(object : JsonCallback<Base<MutableList<DeliveryItem>>>() {
                override fun onSuccess(response: Response<Base<MutableList<DeliveryItem>>>) {
                    view?.onRecordGot(response.body().response)
                }

                override fun onFinish() {
                    count.value = reqCount.decrementAndGet()
                }
            })
    }

    /**
     * Builds blank check items from templates: findMostTemplate runs on all templates and on those
     * of this scene type, and the scene result is used when it is non-empty.
     */
    override fun getTemplate(type: String) {
        count.value = reqCount.incrementAndGet()
        ZCOkGo.get<Base<MutableList<Template>>>("/api/delivery-check-templates")
            .execute(object : JsonCallback<Base<MutableList<Template>>>() {
                override fun onSuccess(response: Response<Base<MutableList<Template>>>?) {
                    val list = response?.body()?.response
                    val sceneTemplates = list?.filter {
                        it.sceneType == type
                    }
                    var items = DeliveryTempMatchUtil.findMostTemplate(list)
                    val sceneItems = DeliveryTempMatchUtil.findMostTemplate(sceneTemplates)
                    if (sceneItems.isNotEmpty()) {
                        items = sceneItems
                    }
                    var deliveryItems = mutableListOf<DeliveryItem>()
                    // A single matched template is used as it is, so duplicate titles inside it
                    // are not removed.
                    if (items.size == 1) {
                        items.first().template?.conf?.items?.forEach {
                            deliveryItems.add(DeliveryItem().apply {
                                option = it.options
                                title = it.subject
                                requiresPhoto = it.requiresPhoto
                                removable = it.removable
                                allowChooseMediaFromGallery = it.allowChooseMediaFromGallery
                            })
                        }
                        view?.onTemplateView(deliveryItems)
                        return
                    }
                    // With several matches, the items of each non-null template are collected;
                    // with no match nothing is added, and the view receives an empty list.
                    items.forEach forEachItems@{ item ->
                        val template = item.template
                        if (template == null) {
                            return@forEachItems
                        }
                        template.conf?.items?.forEach it@{
                            deliveryItems.add(DeliveryItem().apply {
                                option = it.options
                                title = it.subject
                                requiresPhoto = it.requiresPhoto
                                removable = it.removable
                                allowChooseMediaFromGallery = it.allowChooseMediaFromGallery
                            })
                        }
                    }
                    // distinctBy keeps the first item for each title; for example, two templates
                    // that both contain subject X yield a single X item.
                    deliveryItems = deliveryItems.distinctBy { it.title } as MutableList<DeliveryItem>
                    view?.onTemplateView(deliveryItems)
                }

                override fun onFinish() {
                    count.value = reqCount.decrementAndGet()
                }
            })
    }

    /**
     * Fetches construction jobs and keys them by the string form of their id, so a later job with
     * the same id replaces an earlier one in the map.
     */
    fun getConstructJob() {
        count.value = reqCount.incrementAndGet()
        ZCOkGo.get<Base<MutableList<ConstructJob>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/constructions/jobs", taskNo))
            .execute(object : JsonCallback<Base<MutableList<ConstructJob>>>() {
                override fun onSuccess(response: Response<Base<MutableList<ConstructJob>>>) {
                    val items = response.body().response
                    val map = hashMapOf<String, ConstructJob>()
                    items?.forEach {
                        map[it.id.toString()] = it
                    }
                    view?.onJobView(map)
                }

                override fun onFinish() {
                    count.value = reqCount.decrementAndGet()
                }
            })
    }

    /**
     * After this the view stays null, while pending requests still finish and keep updating count.
     */
    override fun clear() {
        view = null
    }


}
