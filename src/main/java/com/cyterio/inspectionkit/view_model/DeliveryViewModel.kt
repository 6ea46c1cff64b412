/*
 * Validates delivery inspection items and talks to the delivery endpoints of ApiService. Each
 * public method launches in viewModelScope and passes its call to `request` along with callbacks.
 * The callbacks publish results into the flows and LiveData declared next to each method.
 * `saveDeliveryRecord` works in two stages. It fills defaults and checks items, stopping at the
 * first item that fails, and sends nothing if any check fails. Only when all items pass does it
 * post the built payload. Loading is shown before the save and finish calls and hidden in their
 * `finish` callback.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.activity.BaseActivity
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.DeliveryCheckBase
import com.cyterio.inspectionkit.model.DeliveryCommitPayload
import com.cyterio.inspectionkit.model.DeliveryItem
import com.cyterio.inspectionkit.model.DeliveryItemPayload
import com.cyterio.inspectionkit.model.ReworkRecordPayload
import com.cyterio.inspectionkit.model.TaskMedia
import com.cyterio.inspectionkit.model.unfinishedDeliveryTitle
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.URLUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class DeliveryViewModel:BaseViewModel() {

    val api:ApiService by lazy {
        RetrofitClient.instance.create(ApiService::class.java)
    }

    val finishedDelivery = MutableStateFlow("")
    fun finishDelivery(taskNo:String,payload: JsonObject){
        showLoading()
        viewModelScope.launch {
            // A null response makes `resultType.toString()` yield the text "null" rather than an
            // empty string.
            request({api.finishDelivery(taskNo,payload)},{finishedDelivery.value = it?.resultType.toString()}, finish = {
                hideLoading()
            })
        }
    }

    val deliveryBase = MutableLiveData<DeliveryCheckBase>()
    val savedDelivery = MutableStateFlow("")
    /**
     * With no replay, an error emitted while nothing collects is lost. The one-slot buffer lets a
     * single error wait for a slow collector without suspending the emitter.
     */
    private val _saveDeliveryError = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val saveDeliveryError: SharedFlow<String> = _saveDeliveryError.asSharedFlow()
    /**
     * When `savedOnly` is true, the checked-state, photo and assignment checks are skipped, but
     * the pending-upload check still applies.
     */
    fun saveDeliveryRecord(items:MutableList<DeliveryItem>,savedOnly:Boolean,taskNo:String,sceneType:String){
        val payload = DeliveryCommitPayload().also {
            it.saveOnly = savedOnly
            it.sceneType = sceneType
            it.items = ArrayList()
        }
        var toastMsg = ""
        var allExpected = true
        var allChecked = true
        var hasPhoto = true
        var allUpload = true
        // 遇到第一个不通过校验的项目即停止
        for (item in items) {
            // 未选择结果时，默认填入期望选项
            if (item.resultText.isNullOrEmpty()) {
                // Only the first option flagged as expected is used. Its title becomes the result
                // and the code is forced to "OK", but `isChecked` is left untouched.
                val expectedOpt = item.option?.firstOrNull { it.isExpected }
                if (expectedOpt != null) {
                    item.isExpected = expectedOpt.isExpected
                    item.remark = expectedOpt.remark
                    item.resultText = expectedOpt.title
                    item.resultCode = "OK"
                }
            }
            /* 提交：必须先把每一项都选上“功能正常/功能异常” */
            if (!savedOnly && item.isChecked == null) {
                toastMsg = item.title!!
                allChecked = false
                break
            }
            /* 提交：若已选结果且开启 requiresPhoto，则必须拍照后再提交 */
            if (!savedOnly && !item.resultCode.isNullOrEmpty() && item.requiresPhoto && item.medias.isEmpty()) {
                toastMsg = item.title!!
                hasPhoto = false
                break
            }
            if (unfinishedDeliveryTitle(listOf(item)) != null) {
                toastMsg = item.title ?: ""
                allUpload = false
                break
            }
            // 提交时，未分配项目且无原因且非合格则拦截
            val hasAssign = item.integerJobId != null && item.integerJobId != 0
            // Example: an item with a null or 0 `integerJobId`, no `unacceptedReason`, and a
            // `resultText` whose option is not expected sets `allExpected` to false. An item whose
            // text matches no option gets the same result, because `find` returns null. A
            // non-empty reason skips this check.
            if (!savedOnly && !hasAssign) {
                toastMsg = item.title.toString()
                if (item.unacceptedReason.isNullOrEmpty()) {
                    val isOk = item.option?.find { it.title == item.resultText }?.isExpected == true
                    allExpected = isOk
                    if (!allExpected) break
                }
            }
            val deliveryItem = DeliveryItemPayload()
            // An id of 0 is sent as null.
            deliveryItem.id = if (item.id == 0) null else item.id
            deliveryItem.title = item.title
            deliveryItem.resultText = item.resultText
            deliveryItem.resultCode = item.resultCode
            deliveryItem.remark = item.remark
            deliveryItem.constructionJobId = item.integerJobId
            deliveryItem.requiresPhoto = item.requiresPhoto
            deliveryItem.medias = TaskMedia.getByMediaBase(item.medias)
            item.reworkRecords?.let {
                deliveryItem.reworkRecords = ReworkRecordPayload.getPayload(it)
            }
            deliveryItem.unacceptedReason = item.unacceptedReason
            payload.items?.add(deliveryItem)
        }
        // The flags are read in this fixed order. Since the loop stops at the first failure, at
        // most one flag can be false.
        if (!allChecked) {
            showTips("请选择项目-${toastMsg}-的状态后再提交")
            return
        }
        if (!hasPhoto) {
            showTips("${toastMsg}--是强制拍照项目,请拍照后再提交")
            return
        }
        if (!allUpload) {
            showTips("${toastMsg}有图片未上传完成")
            return
        }
        if(!allExpected){
            showTips("${toastMsg}--不符合期望结果")
            return
        }

        val obj =JsonObject()
        // The payload is serialized, reparsed into a JsonObject, and nested under the "payload"
        // key of the request body.
        obj.add("payload",JsonParser.parseString(Convert.toJson(payload)).asJsonObject)
        showLoading()
        viewModelScope.launch {
            request({
                api.saveDeliveryRecord(taskNo,obj)
            },{
                // A StateFlow only emits when its value changes, so each success assigns a newly
                // generated string rather than a fixed marker. This keeps repeated saves
                // observable.
                savedDelivery.value = URLUtils.getRandomString(10)
            },{ err ->
                _saveDeliveryError.emit(err.message ?: "暂存失败")
            }, finish = {
                hideLoading()
            })
        }
    }

    private fun showTips(msg: String) {
        // A null current activity also fails the `is` test and falls through to the toast.
        val current = AppManager.get().currentActivity()
        if (current is BaseActivity) {
            current.showTips(msg)
        } else {
            CommUtil.showToastInfo(msg)
        }
    }

    /**
     * No loading indicator is shown here. On success the response replaces `deliveryBase`.
     */
    fun getRecord(taskNo: String,type:String) {
        viewModelScope.launch {
            request({api.getCommittedDeliveryRecord(taskNo,type)},{
                deliveryBase.value = it
            }, finish = {

            })
        }
    }

    val amendDelivery = MutableStateFlow(false)
    fun amendDelivery(taskNo:String,obj: JsonObject){
        viewModelScope.launch {
            // A success sets the flag to true, and the failure path leaves it unchanged.
            request({api.amendDelivery(taskNo,obj)},{
                amendDelivery.value = true
            }, finish = {

            })
        }
    }

}
