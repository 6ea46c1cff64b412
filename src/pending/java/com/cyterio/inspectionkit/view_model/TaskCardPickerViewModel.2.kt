package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.model.ServiceDetail
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 *  任务卡选择ViewModel
 *  职责: 展示已完成任务卡列表, 供用户选择
 */
internal class TaskCardPickerViewModel : BaseViewModel() {

    private val orderSearchModel = OrderSearchModel()

    /** 任务卡列表 */
    private val _finishedOrders = MutableStateFlow<List<OrderSearchResult>>(emptyList())
    /**
     * A read-only view for observers. It stays empty until a load succeeds.
     */
    val finishedOrders: StateFlow<List<OrderSearchResult>> = _finishedOrders.asStateFlow()

    /**
     * 加载已完成任务卡列表
     */
    fun loadFinishedOrders() {
        launch {
            // On success the whole list is replaced with the mapped entries of page.d. On failure
            // the error is only printed, and the list keeps its previous value, which is empty
            // before the first successful load.
            orderSearchModel.getFinishedOrders()
                .onSuccess { page ->
                    _finishedOrders.value = page.d.map { it.toTaskCardSearchResult() }
                }
                .onFailure { e ->
                    e.printStackTrace()
                }
        }
    }

}

/**
 * Adapts a ServiceDetail for the picker list. id is _id's hash, so it is 0 when _id is null; the
 * string itself goes into _id. status is always "finished". Tags travel only as a comma-joined
 * tagIds string, such as ["a","b"] → "a,b", and the tags list is left empty. Numeric text that
 * fails to parse becomes 0, and missing strings become "".
 */
private fun ServiceDetail.toTaskCardSearchResult(): OrderSearchResult = OrderSearchResult(
    id = _id.hashCode(),
    applyId = "",
    approvalFlow = "",
    carwash = carwash,
    carwashType = carwashType,
    constructionStatus = constructionStatus,
    createdAt = createdAt ?: "",
    deleted = false,
    customerMobile = customerMobile ?: "",
    customerName = customerName ?: "",
    customerType = customerType,
    dashboardImgUrl = dashboardImgUrl ?: "",
    disclaimerAgreedAt = signImgUrl ?: "",
    ecuUploadAuthCode = "",
    deliveryCheckStatus = deliveryCheckStatus,
    deliveryStatus = 0,
    documents = "",
    engineeringVoucherId = 0,
    finishedAt = finishedAt ?: "",
    hasChildRecords = hasChildRecords,
    inspectionStatus = inspectionStatus,
    insuranceExpiryDate = insuranceExpiryDate ?: "",
    ipoNotice = false,
    isForeman = false,
    isInsured = false,
    isMainRecord = isMainRecord,
    isObdInspected = isObdInspected,
    ieReviewStatus = false,
    licensePlateNo = licensePlateNo ?: "",
    locatorType = "",
    markNo = "",
    model = "",
    modelYear = "",
    oldPartDisposalType = oldPartDisposalType,
    orderNo = orderNo ?: "",
    type = type ?: "",
    orgId = orgId?.toInt() ?: 0,
    orgOrderNo = 0,
    parentOrderNo = parentOrderNo ?: "",
    pickUpMethod = "",
    pickerName = "",
    preInspectionStatus = preInspectionStatus,
    purchaseStatus = 0,
    quotationStatus = quotationStatus,
    quotationVoucherId = "",
    registerDate = "",
    remark = remark ?: "",
    reportNo = reportNo ?: "",
    reservationTime = 0,
    reservationType = reservationType,
    returnType = returnType,
    reviewLiaison = "",
    samplingCheckStatus = samplingCheckStatus,
    serviceAgentId = serviceAgentId,
    serviceAgentName = serviceAgentName ?: "",
    _id = _id ?: "",
    serviceCardNo = 0,
    serviceTech = "",
    serviceTemplate = "",
    shouldVehicleCheckBeforeDeliver = "",
    orderedAt = orderedAt ?: "",
    lastInspectionVoucherSkippedReason = "",
    status = "finished",
    storeId = storeId?.toInt() ?: 0,
    // 标签仅以逗号拼接的形式传递
    tags = emptyList(),
    tagIds = tags?.joinToString(",") ?: "",
    taskId = 0,
    taskNo = taskNo ?: "",
    unReserveInspectionViewed = "",
    unReserveInspectionViewedAgent = "",
    updateAt = updateAt ?: "",
    vehicleBrandLogo = vehicleBrandLogo ?: "",
    vehicleBrand = vehicleBrand ?: "",
    vehicleDisplacement = vehicleDisplacement ?: "",
    vehicleDisplayName = vehicleFuelType ?: "",
    vehicleFuelType = vehicleFuelType ?: "",
    vehicleImage = "",
    vehicleImageUrl = vehicleImageUrl ?: "",
    vehicleManufacturer = vehicleManufacturer ?: "",
    mileage = mileage?.toLongOrNull() ?: 0,
    vehicleModel = vehicleModel ?: "",
    vehicleModelYear = vehicleModelYear?.toIntOrNull() ?: 0,
    vehicleName = vehicleName ?: "",
    vehicleTrimLevel = vehicleTrimLevel?.toIntOrNull() ?: 0,
    vin = vin ?: "",
    worker = ""
)
