/*
 * Holds one vehicle service record and moves it between Android components as a Parcelable. The
 * record covers identifiers, customer and vehicle details, status codes, forms and nested lists.
 * The parcel constructor and writeToParcel are a matched pair: every field is written and read
 * back in one fixed order, so adding, removing or reordering a field means changing both methods
 * the same way. The companion object is the CREATOR the platform calls to rebuild instances. Its
 * mapTaskToRecord builds a record from a TaskInfo, and fields it does not set keep their declared
 * defaults.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 服务详情
 */
class ServiceDetail(): Parcelable {

    /**
     * Null when absent; the parcel round trip keeps null apart from an empty list, because
     * writeTypedList marks a null list and createTypedArrayList returns null for that mark.
     */
    var items: List<HistoryJobItem>? = null

    var _id: String? = null
    var type: String? = null
    var licensePlateNo: String? = null
    var vin: String? = null
    var chassisNo: String? = null
    /**
     * Nullable Int fields like this one are parcelled with writeValue and readValue rather than
     * writeInt, so a missing id comes back as null instead of 0.
     */
    var orgId: Int? = null
    var storeId: Int? = null
    var organizationName: String? = null
    var storeName: String? = null
    /**
     * Non-null and parcelled with writeInt, so unlike orgId and storeId it always has a number,
     * starting at 0 until set.
     */
    var serviceAgentId: Int = 0
    var serviceAgentName: String? = null

    var customerName: String? = null
    var customerMobile: String? = null
    var customerType = 1  // 1 -个人用户， 2 - 企业用户（高意向客户）

    var orderNo: String? = null // 报工单号
    var taskNo: String? = null // 任务订单号
    var reportNo: String? = null // 扩展属性。存储服务报告的编号

    var vehicleName: String? = null
    var vehicleBrand: String? = null
    var vehicleManufacturer: String? = null
    var vehicleModel: String? = null
    var vehicleModelYear: String? = null
    var vehicleDisplacement: String? = null
    var vehicleFuelType: String? = null
    var vehicleTrimLevel: String? = null
    var mileage: String? = null

    var serviceTime: String? = null
    var orderedAt: String? = null

    var remark: String? = null
    var comment: VehicleServiceComment? = null

    var updateAt: String? = null
    var finishedAt: String? = null
    var createdAt: String? = null

    var isObdInspected = false
    /**
     * The all default applies only to an object built with the empty constructor; the parcel
     * constructor overwrites it with readString, which restores null if null was written.
     */
    var reportType: String? = "all" // 报告类型，取值: engine-机电检测报告 / body-事故车检测报告 / noservice-非售后保养报告 / noservice-templa-非售后标准模板保养报告 /all-原厂保养报告，默认为all

    var preInspectionStatus = 0      // 预检查状态 1：已创建(已开单) 2：待维修/检查 3：待质检 4：待打印 5：已打印 10： 检测中
    var inspectionStatus = 0         ///  OBD检测状态
    var constructionStatus = 0       ///  维修状态
    var deliveryCheckStatus = 0      ///  交车前检查状态
    var samplingCheckStatus = 0      ///  抽检检查状态
    /**
     * Both form statuses start at 2, not 0; mapTaskToRecord and the parcel constructor overwrite
     * them, so only a bare ServiceDetail() keeps that starting value.
     */
    var quotationStatus = 2          ///  对应报价单状态  0:不需要，1:待签署，2:待提交，3:已签署
    var settlementStatus = 2         ///  对应结算单状态  0:不需要，1:待签署，2:待提交，3:已签署

    var quotationFormId: String? = null   // 报价单 ID
    var quotationFormNo: String? = null   // 报价单编号
    var settlementFormId: String? = null  // 结算单 ID
    var settlementFormNo: String? = null  // 结算单编号
    var vehicleImageUrl: String? = null  // 车辆图片
    var vehicleBrandLogo: String? = null  // 车辆品牌Logo
    var insuranceExpiryDate: String? = null // 保险到期日期
    var observes: List<String>? = null // 观察建议

    var issueCount = 0
    /**
     * Parcelled with writeValue, so unlike issueCount it can come back from a parcel as null.
     */
    var pendingIssueCount: Int? = null
    var isMainRecord = false  // true: 主记录 false: 关联记录
    var parentOrderNo: String? = null // 父级单号

    var dashboardImgUrl: String? = null
    /** 维修结算时施工双方的电子签名 */
    var signImgUrl: String? = null
    var carwash = false
    var carwashType = 0 // 清洗类型 1: 普通洗车 2：精洗
    var returnType = 0 // 返件类型 1：暂不返件 2：帮我处理 3：原件返回 4：不需要更换
    var oldPartDisposalType = 0 // 返件方式 1: 需要 2：不需要
    var reservationType = 0 // 预约类型 0: 预约维修 1: 报工 2: 等待用户返店
    var subscribed = false // 是否显示新增采购需求标识(小红点)，true-显示，false-不显示

    // 是否存在明确的子单记录
    var hasChildRecords = false
    var productReferrals: List<ProductManifest>? = null // 配件转出
    var tags: List<String>? = null
    var pendingIssues: List<HistoryIssue>? = null
    var pendingIssuesV2: List<PendingIssue>? = null

    /** 报告查看摘要 */
    var reportViewSummary: ViewSummary? = null
    /** 预订详情 */
    var orderDetail: OrderDetail? = null
    /** 报告分享摘要 */
    var reportShareSummary: ViewSummary? = null
    var troubleCodes: List<TroubleCode>? = null

    var quotationForm: QuotationForm? = null
    var settlementForm: SettlementForm? = null

    var canRollback = false

    /**
     * Written with writeInt after an elvis fallback and read with readInt, so a null count is
     * restored as 0. Code that treats null differently from 0 only ever sees 0 once the object has
     * crossed a parcel.
     */
    var maintenancePlanItemCount: Int? = null

    /**
     * Rebuilds an instance from a parcel made by writeToParcel. Each read must take the same type
     * in the same position as its matching write, because a Parcel stores no field names and one
     * mismatch shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        // Passing HistoryJobItem here refers to its companion object, which serves as the
        // Parcelable.Creator for each element; the other typed lists below use the same pattern.
        items = parcel.createTypedArrayList(HistoryJobItem)
        _id = parcel.readString()
        type = parcel.readString()
        licensePlateNo = parcel.readString()
        vin = parcel.readString()
        chassisNo = parcel.readString()
        // readValue returns Any?, so the safe cast gives null both for a stored null and for any
        // value that is not an Int.
        orgId = parcel.readValue(Int::class.java.getClassLoader()) as? Int
        storeId = parcel.readValue(Int::class.java.getClassLoader()) as? Int
        organizationName = parcel.readString()
        storeName = parcel.readString()
        serviceAgentId = parcel.readInt()
        serviceAgentName = parcel.readString()
        customerName = parcel.readString()
        customerMobile = parcel.readString()
        customerType = parcel.readInt()
        orderNo = parcel.readString()
        taskNo = parcel.readString()
        reportNo = parcel.readString()
        vehicleName = parcel.readString()
        vehicleBrand = parcel.readString()
        vehicleManufacturer = parcel.readString()
        vehicleModel = parcel.readString()
        vehicleModelYear = parcel.readString()
        vehicleDisplacement = parcel.readString()
        vehicleFuelType = parcel.readString()
        vehicleTrimLevel = parcel.readString()
        mileage = parcel.readString()
        serviceTime = parcel.readString()
        orderedAt = parcel.readString()
        remark = parcel.readString()
        // readParcelable reads the class name that writeParcelable stored and returns null when
        // null was written; the class loader passed in resolves that name.
        comment = parcel.readParcelable(VehicleServiceComment::class.java.classLoader)
        updateAt = parcel.readString()
        finishedAt = parcel.readString()
        createdAt = parcel.readString()
        // Booleans travel as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        isObdInspected = parcel.readByte() != 0.toByte()
        reportType = parcel.readString()

        preInspectionStatus = parcel.readInt()
        inspectionStatus = parcel.readInt()
        constructionStatus = parcel.readInt()
        deliveryCheckStatus = parcel.readInt()
        samplingCheckStatus = parcel.readInt()

        quotationStatus = parcel.readInt()
        settlementStatus = parcel.readInt()

        quotationFormId = parcel.readString()
        quotationFormNo = parcel.readString()
        settlementFormId = parcel.readString()
        settlementFormNo = parcel.readString()
        vehicleImageUrl = parcel.readString()
        vehicleBrandLogo = parcel.readString()

        insuranceExpiryDate = parcel.readString()
        // createStringArrayList pairs with writeStringList and returns null for a list that was
        // written as null.
        observes = parcel.createStringArrayList()
        issueCount = parcel.readInt()
        pendingIssueCount = parcel.readValue(Int::class.java.getClassLoader()) as? Int
        isMainRecord = parcel.readByte() != 0.toByte()
        parentOrderNo = parcel.readString()

        dashboardImgUrl = parcel.readString()

        signImgUrl = parcel.readString()

        carwash = parcel.readByte() != 0.toByte()
        carwashType = parcel.readInt()
        returnType = parcel.readInt()
        oldPartDisposalType = parcel.readInt()
        reservationType = parcel.readInt()
        subscribed = parcel.readByte() != 0.toByte()
        hasChildRecords = parcel.readByte() != 0.toByte()
        // Each typed list from here on needs its own Creator, and the reads must stay in the same
        // order as the writeTypedList calls near the end of writeToParcel.
        productReferrals = parcel.createTypedArrayList(ProductManifest)
        tags = parcel.createStringArrayList()
        pendingIssues = parcel.createTypedArrayList(HistoryIssue)
        pendingIssuesV2 = parcel.createTypedArrayList(PendingIssue)
        // reportViewSummary and reportShareSummary have the same ViewSummary type. Swapping their
        // order in one method but not the other would silently exchange the two values rather than
        // fail.
        reportViewSummary = parcel.readParcelable(ViewSummary::class.java.classLoader)
        orderDetail = parcel.readParcelable(OrderDetail::class.java.classLoader)
        reportShareSummary = parcel.readParcelable(ViewSummary::class.java.classLoader)
        troubleCodes = parcel.createTypedArrayList(TroubleCode)
        quotationForm = parcel.readParcelable(QuotationForm::class.java.classLoader)
        settlementForm = parcel.readParcelable(SettlementForm::class.java.classLoader)
        canRollback = parcel.readByte() != 0.toByte()
        maintenancePlanItemCount = parcel.readInt()
    }

    /**
     * Writes every field in exactly the order the parcel constructor reads them. flags is passed
     * on to each nested Parcelable so that it writes in the same mode.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(items)
        parcel.writeString(_id)
        parcel.writeString(type)
        parcel.writeString(licensePlateNo)
        parcel.writeString(vin)
        parcel.writeString(chassisNo)
        // writeValue tags the value with its type, which lets readValue hand back null for a null
        // Int.
        parcel.writeValue(orgId)
        parcel.writeValue(storeId)
        parcel.writeString(organizationName)
        parcel.writeString(storeName)
        parcel.writeInt(serviceAgentId)
        parcel.writeString(serviceAgentName)
        parcel.writeString(customerName)
        parcel.writeString(customerMobile)
        parcel.writeInt(customerType)
        parcel.writeString(orderNo)
        parcel.writeString(taskNo)
        parcel.writeString(reportNo)
        parcel.writeString(vehicleName)
        parcel.writeString(vehicleBrand)
        parcel.writeString(vehicleManufacturer)
        parcel.writeString(vehicleModel)
        parcel.writeString(vehicleModelYear)
        parcel.writeString(vehicleDisplacement)
        parcel.writeString(vehicleFuelType)
        parcel.writeString(vehicleTrimLevel)
        parcel.writeString(mileage)
        parcel.writeString(serviceTime)
        parcel.writeString(orderedAt)
        parcel.writeString(remark)
        parcel.writeParcelable(comment, flags)
        parcel.writeString(updateAt)
        parcel.writeString(finishedAt)
        parcel.writeString(createdAt)
        parcel.writeByte(if (isObdInspected) 1.toByte() else 0.toByte())
        parcel.writeString(reportType)

        parcel.writeInt(preInspectionStatus)
        parcel.writeInt(inspectionStatus)
        parcel.writeInt(constructionStatus)
        parcel.writeInt(deliveryCheckStatus)
        parcel.writeInt(samplingCheckStatus)
        parcel.writeInt(quotationStatus)
        parcel.writeInt(settlementStatus)

        parcel.writeString(quotationFormId)
        parcel.writeString(quotationFormNo)
        parcel.writeString(settlementFormId)
        parcel.writeString(settlementFormNo)
        parcel.writeString(vehicleImageUrl)
        parcel.writeString(vehicleBrandLogo)
        parcel.writeString(insuranceExpiryDate)
        parcel.writeStringList(observes)
        parcel.writeInt(issueCount)
        parcel.writeValue(pendingIssueCount)
        parcel.writeByte(if (isMainRecord) 1.toByte() else 0.toByte())
        parcel.writeString(parentOrderNo)
        parcel.writeString(dashboardImgUrl)
        parcel.writeString(signImgUrl)
        parcel.writeByte(if (carwash) 1.toByte() else 0.toByte())
        parcel.writeInt(carwashType)
        parcel.writeInt(returnType)
        parcel.writeInt(oldPartDisposalType)
        parcel.writeInt(reservationType)
        parcel.writeByte(if (subscribed) 1.toByte() else 0.toByte())
        parcel.writeByte(if (hasChildRecords) 1.toByte() else 0.toByte())
        parcel.writeTypedList(productReferrals)
        parcel.writeStringList(tags)
        parcel.writeTypedList(pendingIssues)
        parcel.writeTypedList(pendingIssuesV2)
        parcel.writeParcelable(reportViewSummary, flags)
        parcel.writeParcelable(orderDetail, flags)
        parcel.writeParcelable(reportShareSummary, flags)
        parcel.writeTypedList(troubleCodes)
        parcel.writeParcelable(quotationForm, flags)
        parcel.writeParcelable(settlementForm, flags)
        parcel.writeByte(if (canRollback) 1.toByte() else 0.toByte())
        // The elvis fallback is needed because writeInt takes a non-null Int; a null count is
        // stored as 0.
        parcel.writeInt(maintenancePlanItemCount ?: 0)
    }

    /**
     * Reports no special contents, such as file descriptors, for this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the platform finds it as the creator field Parcelable requires. Besides
     * createFromParcel and newArray, it holds the mapTaskToRecord factory.
     */
    companion object CREATOR : Parcelable.Creator<ServiceDetail> {
        override fun createFromParcel(parcel: Parcel): ServiceDetail {
            return ServiceDetail(parcel)
        }

        override fun newArray(size: Int): Array<ServiceDetail?> {
            // Returns an array of nulls of the requested size for the caller to fill, as
            // Parcelable.Creator requires.
            return arrayOfNulls(size)
        }

        /**
         * Copies task fields onto a new record one by one. Fields the task does not supply, such
         * as items, comment, the form ids, troubleCodes, canRollback and reportType, keep their
         * declared defaults. Tags are split on commas and blank entries are dropped. For example,
         * "a,,b" becomes ["a","b"], an empty string becomes an empty list, and null stays null.
         * Surrounding spaces are not trimmed, so " b" keeps its space.
         */
        fun mapTaskToRecord(task: TaskInfo): ServiceDetail {
            val record = ServiceDetail()
            record._id = task.id
            record.observes = task.observes
            record.orderNo = task.orderNo
            record.taskNo = task.taskNo
            record.storeName = task.storeName
            record.vehicleModel = task.vehicleModel
            record.productReferrals = task.productManifest

            record.vehicleBrandLogo = task.vehicleBrandLogo
            record.vehicleBrand = task.vehicleBrandName
            record.vehicleName = task.vehicleName
            record.vehicleFuelType = task.vehicleFuelType
            record.licensePlateNo = task.licensePlateNo

            record.vin = task.vin
            record.chassisNo = task.chassisNo
            record.orderDetail = task.orderDetail
            record.isMainRecord = task.isMainTask
            record.customerName = task.customerName
            record.customerMobile = task.customerMobile
            record.customerType = task.customerType

            record.carwash = task.carwash
            record.carwashType = task.carwashType
            record.returnType = task.returnType
            record.reservationType = task.reservationType
            record.oldPartDisposalType = task.oldPartDisposalType

            record.insuranceExpiryDate = task.insuranceExpiryDate
            record.serviceAgentName = task.serviceAgentName
            record.serviceAgentId = task.serviceAgentId
            record.updateAt = task.updatedAt
            record.orderedAt = task.createdAt
            record.createdAt = task.finishedAt
            record.reportNo = task.reportNo
            record.remark = task.remark

            record.constructionStatus = task.constructionStatus
            record.inspectionStatus = task.inspectionStatus
            record.preInspectionStatus = task.preInspectionStatus
            record.deliveryCheckStatus = task.deliveryCheckStatus
            record.samplingCheckStatus = task.samplingCheckStatus

            record.signImgUrl = task.preInspectionSignatureImgUrl
            record.vehicleImageUrl = task.vehicleImageUrl
            record.dashboardImgUrl = task.dashboardImgUrl
            record.mileage = task.vehicleMileage

            record.quotationStatus = task.quotationStatus
            record.settlementStatus = task.settlementStatus
            record.quotationFormNo = task.quotationFormNo
            record.settlementFormNo = task.settlementFormNo

            // 逗号分隔的 tags 字符串转为列表，忽略空白项
            record.tags = task.tags?.split(",")?.filter { it.isNotBlank() }
            record.issueCount = task.issueCount
            // A record is marked subscribed only when the task has at least one observation; null
            // and empty lists both give false.
            record.subscribed = !task.observes.isNullOrEmpty()
            return record
        }
    }
}
