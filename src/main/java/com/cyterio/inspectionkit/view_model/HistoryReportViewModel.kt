/*
 * Holds the state for a service report history screen. setTaskRecorder takes one ServiceDetail and
 * derives subject items, fault items, a maintenance flag and report status rows into StateFlows,
 * and updateSamplingStatus later rebuilds only the status rows. setRecordersAfter publishes the
 * other records, leaving out the one on show. The network calls post into LiveData: the rollback
 * check and request fill checkRollback and code, and both record lookups publish an OrderRecord
 * into recorder. getRecorder keeps a running offset between calls, so each call asks for the page
 * after the records already received.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.composeUI.screen.ReportStatusUiItem
import com.cyterio.inspectionkit.composeUI.screen.toReportStatusItems
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.OrderRecord
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.ui.UIFaultItem
import com.cyterio.inspectionkit.model.ui.UIServiceSubItem
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HistoryReportViewModel : BaseViewModel() {

    val code = MutableLiveData<String>("")
    val checkRollback = MutableLiveData<Boolean>()

    val api by lazy { RetrofitClient.instance.create(ApiService::class.java) }

    var taskRecord: ServiceDetail? = null

    private val _recordersAfter = MutableStateFlow<List<ServiceDetail>>(emptyList())
    val recordersAfter: StateFlow<List<ServiceDetail>> = _recordersAfter.asStateFlow()

    private val _faultItems = MutableStateFlow<List<UIFaultItem>>(emptyList())
    val faultItems: StateFlow<List<UIFaultItem>> = _faultItems.asStateFlow()

    private val _subjectItems = MutableStateFlow<List<UIServiceSubItem>>(emptyList())
    val subItems: StateFlow<List<UIServiceSubItem>> = _subjectItems.asStateFlow()

    private val _showMaintenance = MutableStateFlow(false)
    val showMaintenance: StateFlow<Boolean> = _showMaintenance.asStateFlow()

    private val _reportStatusItems = MutableStateFlow<List<ReportStatusUiItem>>(emptyList())
    val reportStatusItems: StateFlow<List<ReportStatusUiItem>> = _reportStatusItems.asStateFlow()
    private val _taskRecordState = MutableStateFlow<ServiceDetail?>(null)
    val taskRecordState: StateFlow<ServiceDetail?> = _taskRecordState.asStateFlow()

    private var samplingEnabled: Boolean = false
    private var samplingStatusOverride: Int? = null
    /**
     * samplingCheckEnabled defaults to the current samplingEnabled, so leaving it out keeps the
     * earlier setting, while any override from updateSamplingStatus is always cleared for the new
     * record.
     */
    fun setTaskRecorder(
        recorder: ServiceDetail?,
        samplingCheckEnabled: Boolean = samplingEnabled,
    ) {
        samplingEnabled = samplingCheckEnabled
        samplingStatusOverride = null
        taskRecord = recorder
        _taskRecordState.value = taskRecord
        // Subject items are replaced only when the record has serviceSubjects; a null record or
        // null list leaves the previous items in place.
        recorder?.orderDetail?.serviceSubjects?.let {
            _subjectItems.value = it.map { item -> UIServiceSubItem.from(item) }
        }

        // Only subjects whose type is "fault" become fault items, each set to uiType 2; a null
        // record or null subjects gives an empty list.
        val faults = recorder?.orderDetail?.serviceSubjects?.filter { it.type == "fault" }
            ?.map { UIFaultItem.from(it).apply { uiType = 2 } }
            ?: emptyList()
        _faultItems.value = faults
        // Both calls read taskRecord, so it has to be assigned above before they run.
        _showMaintenance.value = checkMaintenance()
        updateReportStatusItems()
    }

    /**
     * The default for current is read at call time, so it is whichever record setTaskRecorder
     * stored last.
     */
    fun setRecordersAfter(records: List<ServiceDetail>, current: ServiceDetail? = taskRecord) {
        _recordersAfter.value = records.filterNot { it.isSameServiceRecord(current) }
    }

    /**
     * Matches by _id first, then taskNo, then orderNo together with finishedAt. Blank values count
     * as missing, so two blank ids never match: ids "" and "" with taskNo "T1" on both fall
     * through to the taskNo test and return true.
     */
    private fun ServiceDetail.isSameServiceRecord(other: ServiceDetail?): Boolean {
        if (other == null) return false
        val thisId = _id?.takeIf { it.isNotBlank() }
        val otherId = other._id?.takeIf { it.isNotBlank() }
        if (thisId != null && thisId == otherId) return true

        val thisTaskNo = taskNo?.takeIf { it.isNotBlank() }
        val otherTaskNo = other.taskNo?.takeIf { it.isNotBlank() }
        if (thisTaskNo != null && thisTaskNo == otherTaskNo) return true

        val thisOrderNo = orderNo?.takeIf { it.isNotBlank() }
        val otherOrderNo = other.orderNo?.takeIf { it.isNotBlank() }
        val thisFinishedAt = finishedAt?.takeIf { it.isNotBlank() }
        val otherFinishedAt = other.finishedAt?.takeIf { it.isNotBlank() }
        return thisOrderNo != null &&
            thisOrderNo == otherOrderNo &&
            thisFinishedAt != null &&
            thisFinishedAt == otherFinishedAt
    }

    /**
     * The status is kept in samplingStatusOverride and also written onto taskRecord. It lasts
     * until the next setTaskRecorder call clears the override.
     */
    fun updateSamplingStatus(status: Int) {
        samplingStatusOverride = status
        taskRecord?.apply { samplingCheckStatus = status }
        updateReportStatusItems()
    }

    private fun updateReportStatusItems() {
        _reportStatusItems.value = taskRecord
            ?.toReportStatusItems(
                samplingEnabled = samplingEnabled,
                samplingStatusOverride = samplingStatusOverride,
            )
            .orEmpty()
    }

    /**
     * Returns true only while the record's createdAt is less than 180 days before now. A missing
     * or blank createdAt gives false.
     */
    private fun checkMaintenance(): Boolean {
        val createdAt = taskRecord?.createdAt
        if (createdAt.isNullOrBlank()) {
            return false
        }

        // 1000 * 60 * 60 * 24 is 86,400,000 ms, which still fits an Int; multiplying by 180L moves
        // the product to Long, giving 15,552,000,000 ms.
        return TimeUtil.parseTime(createdAt) + 1000 * 60 * 60 * 24 * 180L > System.currentTimeMillis()
    }


    fun rollbackOrder(orderNo: String?, reason: String) {
        val user = UserCache.cache.user
        val p = ParamUtil.get()
            .addParam("reason",reason)
            .addParam("technicianId",user?.memberId)
            .addParam("technicianName",user?.name)
            .build()
        // The path keeps a {taskNo} placeholder and is passed orderNo to fill it.
        ZCOkGo.post<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/rollback-finished",orderNo))
            .upRequestBody(p)
            .execute(object :JsonCallback<Base<Any>>(true){
                override fun onSuccess(response: Response<Base<Any>>) {
                    // Only the success callback sets code, so observers hear nothing from this
                    // method when the request fails.
                    code.value = response.body().code
                }
            })
    }

    fun checkRollbackOrder(orderNo: String?) {
        ZCOkGo.get<Base<Boolean>>(URLUtils.getRealUrl("/api/orders/{taskNo}/can-rollback-finished",orderNo))
            .execute(object : JsonCallback<Base<Boolean>>(true){
                override fun onSuccess(response: Response<Base<Boolean>>) {
                    // checkRollback takes the Boolean from the response body's response field.
                    checkRollback.value = response.body().response
                }

            })
    }

    /**
     * 通过VIN码获取
     * */
    val recorder = MutableLiveData<OrderRecord>()
    private var loadedRecordCount = 0
    /**
     * endDate goes through toString, so passing null sends the text "null" as end_date.
     */
    fun getRecorder(vin: String, plateNo: String,mainRecord: Boolean = true, endDate: String? = "2020-01-15") {
        showLoading(true)
        val offset = loadedRecordCount
        val map = mapOf(
            "vin" to vin,
            "projection" to "pendingIssues",
            "plateno" to plateNo,
            "scope" to "store",
            "is_main_record" to mainRecord.toString(),
            "end_date" to endDate.toString(),
            "end_inclusive" to "true",
            "offset" to  offset.toString(),
            "limit" to "10"
        )
        viewModelScope.launch {
            request(
                { api.getServiceRecorder(map) },
                {
                    // The next offset adds the records just received to the offset this call used,
                    // for example 10 + 7 = 17. A null result or null list adds 0, so the next call
                    // asks for the same page again.
                    loadedRecordCount = offset + (it?.serviceRecords?.size ?: 0)
                    recorder.value = it
                },
                finish = {
                    hideLoading()
                }
            )
        }
    }


    /**
     *  通过recordId获取
     * */
    fun getRecorderById(recordId: String?){
        showLoading()
        val params = mapOf(
            "items" to true,
            "pending_issues" to true
        )
        viewModelScope.launch {
            request({
                api.getServiceRecorderByID(recordId.orEmpty(),params)
            },{
                // A null result leaves recorder unchanged. Otherwise the single record is wrapped
                // in an OrderRecord, so recorder's observers handle this path and the VIN lookup
                // the same way.
                it ?: return@request
                val order =  OrderRecord()
                order.serviceRecords =arrayListOf(it)
                recorder.value = order
            }, finish = {
                hideLoading()
            })
        }

    }
}
