/*
 * Holds one service order's display data and builds it from either of two source records,
 * OrderSearchResult or TaskInfo, through the companion's factory functions. After construction the
 * instance is read-only. Its derived members compute timeout, official-car, cancelled/finished,
 * stay-time and stage-label values from the stored fields on every read, so nothing is cached. The
 * stage label depends only on status and the six stage status integers.
 */
package com.cyterio.inspectionkit.model

import com.cyterio.inspectionkit.enums.OrderCustomerType
import com.cyterio.inspectionkit.utils.TimeUtil

/**
 * 订单UI数据
 */
data class OrderUIBean(
    val taskNo: String?,
    val orderNo: String?,
    val tags: String?,
    val status: String?,
    val mileage: Long?,
    val hasChildOrders: Boolean = false, // 是否有子单
    val isMainOrder: Boolean = false, // 是否主单
    val vehicleBrandLogo: String?,
    val vehicleBrandName: String?,
    val vin: String?,
    val licensePlateNo: String?,
    val vehicleName: String?,
    val vehicleModel: String?,
    val vehicleImageUrl: String?,
    val timeoutReason: String?,
    val timeoutRemarks: String?,
    val serviceAgentName: String?,
    val isRollback: Boolean = false,
    val rollbackReason: String?,
    val subscribed:Boolean=false,
    val preInspectionStatus: Int,      // 预检状态
    val inspectionStatus: Int,        // 检测状态
    val quotationStatus: Int,         // 报价状态
    val constructionStatus: Int,      // 施工状态
    val deliveryCheckStatus: Int,     // 质检状态
    val samplingCheckStatus: Int,     // 抽检状态
    val estimatedFinishTime:String?,  // 预计完工
    val createdAt: String?,           // 创建时间
    val customerType : Int,           // 客户类型
    val serviceRecordId: String?,     // 服务记录ID
    val finishedAt: String?,          // 完工时间
    val updatedAt:String?,
    val vehicleFuelType: String?,
    // 车型年份
    val vehicleModelYear:Int=0,
    // 是否首次到店
    val isFirstTimeOrder:Boolean,
    // 保养项目数量
    val maintenancePlanItemCount:Int?,
    val viewSummary:ViewSummary?,

    // 待处理问题数量
    val pendingIssueCount: Int = 0
) {
    /**
     * Stateless factories; each call returns a fresh instance built entirely from its argument.
     */
    companion object {
        /**
         * Copies search-result fields almost one-to-one. subscribed is true when the subscriptions
         * collection has any element, and that collection is read without a null check.
         * maintenancePlanItemCount is fixed at 0, viewSummary at null, and pendingIssueCount keeps
         * its default 0, so list items built here never show those values.
         */
        fun mapToUIBean(result: OrderSearchResult): OrderUIBean {
            return OrderUIBean(
                taskNo = result.taskNo,
                orderNo = result.orderNo,
                tags = result.tags,
                status = result.status,
                // vehicleMileage 在 OrderSearchResult 中为 Long，可直接映射
                mileage = result.vehicleMileage,
                hasChildOrders = result.hasChildOrders,
                isMainOrder = result.isMainOrder,
                vehicleBrandLogo = result.vehicleBrandLogo,
                vehicleBrandName = result.vehicleBrandName,
                vin = result.vin,
                licensePlateNo = result.licensePlateNo,
                vehicleName = result.vehicleName,
                vehicleModel = result.vehicleModel,
                vehicleImageUrl = result.vehicleImageUrl,
                timeoutReason = result.timeoutReason,
                timeoutRemarks = result.timeoutRemarks,
                serviceAgentName = result.serviceAgentName,
                isRollback = result.isRollback,
                rollbackReason = result.rollbackReason,
                subscribed = result.subscriptions.isNotEmpty(),
                preInspectionStatus = result.preInspectionStatus,
                inspectionStatus = result.inspectionStatus,
                quotationStatus = result.quotationStatus,
                constructionStatus = result.constructionStatus,
                deliveryCheckStatus = result.deliveryCheckStatus,
                samplingCheckStatus = result.samplingCheckStatus,
                estimatedFinishTime = result.estimatedFinishTime,
                createdAt = result.createdAt,
                customerType = result.customerType,
                serviceRecordId = result.serviceRecordId,
                finishedAt = result.finishedAt,
                updatedAt = result.updatedAt,
                vehicleFuelType = result.vehicleFuelType,
                vehicleModelYear = result.vehicleModelYear,
                isFirstTimeOrder = result.isFirstTimeOrder,
                maintenancePlanItemCount = 0,
                viewSummary = null
            )
        }

        /**
         * Converts textual task fields. Mileage "12000" becomes 12000L, while null or non-numeric
         * text becomes null. Model year "2019" becomes 2019, while null or unparsable text falls
         * back to 0. hasChildTasks and isMainTask fill the order flags. Timeout reason, remarks
         * and serviceRecordId are always null. subscribed is true only when observes is non-null
         * and non-empty. pendingIssueCount comes from issueCount.
         */
        fun mapTaskToUIBean(result: TaskInfo): OrderUIBean {
        return OrderUIBean(
            taskNo = result.taskNo,
            orderNo = result.orderNo,
            tags = result.tags,
            status = result.status,
            // vehicleMileage 在 TaskInfo 中为字符串，需转换为 Long
            mileage = result.vehicleMileage?.toLongOrNull(),
            hasChildOrders = result.hasChildTasks,
            isMainOrder = result.isMainTask,
            vehicleBrandLogo = result.vehicleBrandLogo,
            vehicleBrandName = result.vehicleBrandName,
            vin = result.vin,
            licensePlateNo = result.licensePlateNo,
            vehicleName = result.vehicleName,
            vehicleModel = result.vehicleModel,
            vehicleImageUrl = result.vehicleImageUrl,
            timeoutReason = null,
            timeoutRemarks = null,
            serviceAgentName = result.serviceAgentName,
            isRollback = result.isRollback,
            rollbackReason = result.rollbackReason,
            subscribed = !result.observes.isNullOrEmpty(),
            preInspectionStatus = result.preInspectionStatus,
            inspectionStatus = result.inspectionStatus,
            quotationStatus = result.quotationStatus,
            constructionStatus = result.constructionStatus,
            deliveryCheckStatus = result.deliveryCheckStatus,
            samplingCheckStatus = result.samplingCheckStatus,
            estimatedFinishTime = result.estimatedFinishTime,
            createdAt = result.createdAt,
            customerType = result.customerType,
            serviceRecordId = null,
            finishedAt = result.finishedAt,
            updatedAt = result.updatedAt,
            vehicleFuelType = result.vehicleFuelType,
            vehicleModelYear = result.vehicleModelYear?.toIntOrNull()?:0,
            isFirstTimeOrder = result.isFirstTimeOrder,
            maintenancePlanItemCount = result.maintenancePlanItemCount,
            viewSummary = result.viewSummary,
            pendingIssueCount = result.issueCount
        )
    }
    }

    /**
     * Null or empty estimatedFinishTime counts as not timed out. Otherwise the value parsed by
     * TimeUtil.parseTime is compared with the current epoch milliseconds. The comparison runs on
     * every read, so an order can flip to timed out while displayed.
     */
    val isTimeout : Boolean get() = if(estimatedFinishTime.isNullOrEmpty()) { false } else { TimeUtil.parseTime(estimatedFinishTime) < System.currentTimeMillis()}

    /**
     * True only when customerType equals the code of the Official customer type. Every other code
     * is false.
     */
    val isOfficialCar : Boolean get() = customerType == OrderCustomerType.Official.code

    /**
     * Exact, case-sensitive match, so a null status or "Cancelled" gives false.
     */
    fun cancelled() = status == "cancelled"

    /**
     * Exact, case-sensitive match on "finished". A null status gives false.
     */
    fun finished() = status == "finished"

    /**
     * Returns an empty string rather than null when there is no creation time, so callers can
     * display the result directly.
     */
    fun stayTime(): String {
        return if(createdAt!=null)
            TimeUtil.getStayTime(createdAt)
        else
            ""
    }

    /**
     * The label is chosen in priority order. Cancelled beats finished, and both beat any stage.
     * Next, the first stage whose status is 1 (in progress) wins, in workflow order. Failing that,
     * the first stage whose status is 2 (done) wins, checked from the latest stage back. For
     * example, inspectionStatus 2 with quotationStatus 1 gives "正在报价". Done statuses are checked
     * with delivery check ahead of sampling check, so deliveryCheckStatus 2 and
     * samplingCheckStatus 2 together give "完工交车". Stage values other than 1 or 2 are ignored, and
     * if all are ignored the label is "建单完成".
     */
    val statusTxt : String
         get() = if(cancelled())
            "已闭单"
        else if(finished())
            "已交车"
        else
            if(preInspectionStatus == 1)
                "车辆预检"
            else if(inspectionStatus == 1)
                "车辆检测"
            else if(quotationStatus == 1)
                "正在报价"
            else if(constructionStatus == 1)
                "车辆施工"
            else if(deliveryCheckStatus == 1)
                "车辆质检"
            else if(samplingCheckStatus == 1)
                "完工抽检"
            else if(deliveryCheckStatus == 2)
                "完工交车"
            else if(samplingCheckStatus == 2)
                "抽检完成"
            else if(constructionStatus == 2)
                "施工完成"
            else if(quotationStatus == 2)
                "报价完成"
            else if(inspectionStatus == 2)
                "检测完成"
            else if(preInspectionStatus == 2)
                "预检完成"
            else
                "建单完成"
}
