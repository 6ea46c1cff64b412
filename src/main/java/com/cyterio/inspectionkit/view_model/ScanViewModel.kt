/*
 * Holds the scan flow's order draft in request and the earlier service record in orderDetail, as
 * mutable fields that screens read and write directly. putVin and putPlateNo fill the identifiers,
 * and clearHistoryPrefill wipes what an earlier order had filled in.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.ViewModel
import com.cyterio.inspectionkit.enums.OrderCustomerType
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.request.OrderRequest

/**
 * 共享状态。
 *
 * 持有 orderDetail（历史入店订单）和 request（当前订单草稿）。
 */
class ScanViewModel : ViewModel() {
    var orderDetail: ServiceDetail? = null
    var request: OrderRequest = OrderRequest()

    fun hasVin() = !request.vin.isNullOrEmpty()

    fun hasNumber() = !request.licensePlateNo.isNullOrEmpty()

    /** 文字始终写入，图片仅在有时覆盖 */
    fun putVin(vin: String?, imgUrl: String? = null) {
        request.vin = vin
        // A null image URL keeps the photo already stored, so text-only edits don't drop it.
        if (imgUrl != null) request.vinImgUrl = imgUrl
    }

    fun putPlateNo(no: String?, imgUrl: String? = null) {
        request.licensePlateNo = no
        if (imgUrl != null) request.licensePlateNoImgUrl = imgUrl
    }

    /** 清除历史预填信息 */
    fun clearHistoryPrefill() {
        orderDetail = null
        request.lastOrderTime = null
        request.customerMobile = null
        request.customerName = null
        // Customer type goes back to the default code instead of null.
        request.customerType = OrderCustomerType.Default.code
        request.vehicleBrandName = null
        request.vehicleInfo = null
        request.vehicleName = null
        request.vehicleMileage = null
        request.insuranceExpiryDate = null
        request.detail.serviceSubjects = null
    }
}
