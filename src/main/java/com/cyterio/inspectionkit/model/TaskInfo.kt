/*
 * Holds one task's data, lets the task be built in three ways, and derives display flags, labels
 * and product lists from it. A task comes from the no-argument constructor plus property setters,
 * from one of the two mapRecordToTask overloads in the companion, or from the Parcel constructor
 * through CREATOR. writeToParcel and the Parcel constructor must walk the same field sequence,
 * because a parcel carries values by position, not by name. Several helpers read global state (the
 * AppCache store config and the UserCache user) instead of the task, so their answers can change
 * while the task stays the same. getProducts merges productManifest entries with per-job
 * confirmation data into fresh ProductDTO copies.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.cyterio.inspectionkit.enums.CarWashType
import com.cyterio.inspectionkit.enums.OldPartType
import com.cyterio.inspectionkit.enums.OrderReservationType
import com.cyterio.inspectionkit.enums.OrderReturnType
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache

class TaskInfo() : Parcelable {
    var id: String? = null
    var taskNo: String? = null
    var orgId: Int = 0
    var storeId: Int = 0
    var orderId: Int = 0
    var orderNo: String? = null
    var orderType: String? = null
    var vin: String? = null
    var chassisNo: String? = null
    var licensePlateNo: String? = null
    var vehicleName: String? = null
    var vehicleModel: String? = null
    var vehicleModelYear: String? = null
    var vehicleMileage: String? = null
    var vehicleDisplacement: String? = null
    var vehicleFuelType: String? = null
    var vehicleManufacturer: String? = null
    var customerName: String? = null
    var customerMobile: String? = null
    var customerType: Int = 0
    var customerWxBindings: MutableList<String>? = null
    var observes: List<String>? = null
    var tags: String? = null
    /**
     * Compared as exact, case-sensitive strings by finished() and cancelled(); null matches
     * neither.
     */
    var status: String? = null
    /**
     * Starts as an empty list, never null.
     */
    var jobs: List<ConstructJob> = emptyList()

    var totalSiteCount: Int = 0
    var abnormalSiteCount: Int = 0
    var normalSiteCount: Int = 0
    var urgentSiteCount: Int = 0

    var technicianId: String? = null
    var technicianName: String? = null

    var createdAt: String? = null
    var updatedAt: String? = null
    var startedAt: String? = null
    var finishedAt: String? = null
    var suspendedAt: String? = null
    var reportedAt: String? = null

    var elapsedTime: Long = 0

    var serviceAgentId: Int = 0
    var serviceAgentName: String? = null
    var teamId: Int = 0
    var teamName: String? = null

    var priority: Int = 0
    var expectedDuration: Long = 0
    var remark: String? = null

    var storeName: String? = null
    var organizationName: String? = null
    var vehicleBrandName: String? = null
    var vehicleBrandLogo: String? = null

    var url: String? = null
    var privateUrl: String? = null
    var dashboardImgUrl: String? = null
    var preInspectionSignatureImgUrl: String? = null
    var deliveryCheckSignatureImgUrl: String? = null
    var preInspectionStatus: Int = 0
    var inspectionStatus: Int = 0
    var diagnosticStatus: Int = 0
    var quotationStatus: Int = 0
    var constructionStatus : Int = 0
    var deliveryCheckStatus : Int = 0
    var samplingCheckStatus : Int = 0
    var samplingCheckResult : Int = 0
    var settlementStatus : Int = 0

    var vinImgUrl: String? = null
    var reportNo: String? = null
    var licensePlateNoImgUrl: String? = null
    var vehicleImageUrl: String? = null
    var inspectionScore: String? = null
    var preInspectedBy: String? = null
    var insuranceExpiryDate: String? = null

    var customerIsOnSite: Boolean = false
    var carwash: Boolean = false
    /**
     * carwashType, returnType, oldPartDisposalType and reservationType are codes turned into
     * labels by the enum lookups in txtCarWash, needDelivery, needOldPart and isReserved.
     */
    var carwashType: Int = 0
    var returnType: Int = 0
    var oldPartDisposalType: Int = 0
    var reservationType: Int = 0
    var isObdInspected: Boolean = false

    var score: Double = 0.0

    var serviceRecordCount: Int = 0
    var issueCount: Int = 0

    /**
     * Parsed by TimeUtil in isTimeout; a null or empty value means the task never reports a
     * timeout.
     */
    var estimatedFinishTime: String? = null
    var isRollback: Boolean = false
    var isFirstTimeOrder: Boolean = false
    var rollbackReason: String? = null
    var quotationFormId: String? = null
    var quotationFormNo: String? = null
    var settlementFormId: String? = null
    var settlementFormNo: String? = null
    var canceledAt: String? = null
    var cancelReason: String? = null
    var isMainTask: Boolean = false
    var isEntryTask: Boolean = false
    /**
     * Drives showChildList directly and showFunction inverted.
     */
    var hasChildTasks: Boolean = false
    var parentTaskId: Int = 0
    var parentTaskNo: String? = null
    var parentOrderId: Int = 0
    var parentOrderNo: String? = null

    var preInspectionStartedAt: String? = null
    var preInspectedAt: String? = null
    var inspectionStartedAt: String? = null
    var inspectedBy: String? = null
    var inspectedAt: String? = null

    var deliveryCheckStartedAt: String? = null
    var deliveryCheckedBy: String? = null
    var deliveryCheckedAt: String? = null
    var samplingCheckStartedAt: String? = null
    var samplingCheckedBy: String? = null
    var samplingCheckedAt: String? = null
    var deliveryCheckStartedBy: String? = null
    var samplingCheckStartedBy: String? = null
    var quotedAt: String? = null
    var orderDetail: OrderDetail? = null

    var inspectedSites: List<SiteResult> = ArrayList()
    var inspectionFlows: ArrayList<TaskFlow> = arrayListOf()
    var preInspectionFlows: ArrayList<TaskFlow> = arrayListOf()
    var constructedBy: String? = null
    var constructedAt: String? = null
    var constructionStartedAt: String? = null
    var viewSummary: ViewSummary? = null
    var maintenancePlanItemCount: Int = 0
    var customIssues: MutableList<CustomIssue>? = null
    var pendingIssues: MutableList<HistoryIssue>? = null
    /**
     * Source list for getProducts; it is parcelled with writeTypedList.
     */
    var productManifest: List<ProductManifest>? = null

    // Read order must match writeToParcel exactly
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        taskNo = parcel.readString()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        orderId = parcel.readInt()
        orderNo = parcel.readString()
        orderType = parcel.readString()
        vin = parcel.readString()
        chassisNo = parcel.readString()
        licensePlateNo = parcel.readString()
        vehicleName = parcel.readString()
        vehicleModel = parcel.readString()
        vehicleModelYear = parcel.readString()
        vehicleMileage = parcel.readString()
        vehicleDisplacement = parcel.readString()
        vehicleFuelType = parcel.readString()
        vehicleManufacturer = parcel.readString()
        customerName = parcel.readString()
        customerMobile = parcel.readString()
        customerType = parcel.readInt()
        // createStringArrayList returns null when writeStringList was given null, so a null list
        // stays null after a round trip instead of becoming empty.
        customerWxBindings = parcel.createStringArrayList()
        observes = parcel.createStringArrayList()
        tags = parcel.readString()
        status = parcel.readString()
        totalSiteCount = parcel.readInt()
        abnormalSiteCount = parcel.readInt()
        normalSiteCount = parcel.readInt()
        urgentSiteCount = parcel.readInt()
        technicianId = parcel.readString()
        technicianName = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        startedAt = parcel.readString()
        finishedAt = parcel.readString()
        suspendedAt = parcel.readString()
        reportedAt = parcel.readString()
        // elapsedTime is a Long and must be read with readLong; reading it as an Int would shift
        // every later field by four bytes.
        elapsedTime = parcel.readLong()
        serviceAgentId = parcel.readInt()
        serviceAgentName = parcel.readString()
        teamId = parcel.readInt()
        teamName = parcel.readString()
        priority = parcel.readInt()
        expectedDuration = parcel.readLong()
        remark = parcel.readString()
        storeName = parcel.readString()
        organizationName = parcel.readString()
        vehicleBrandName = parcel.readString()
        vehicleBrandLogo = parcel.readString()
        url = parcel.readString()
        privateUrl = parcel.readString()
        dashboardImgUrl = parcel.readString()
        preInspectionSignatureImgUrl = parcel.readString()
        deliveryCheckSignatureImgUrl = parcel.readString()
        preInspectionStatus = parcel.readInt()
        inspectionStatus = parcel.readInt()
        diagnosticStatus = parcel.readInt()
        quotationStatus = parcel.readInt()
        constructionStatus = parcel.readInt()
        deliveryCheckStatus = parcel.readInt()
        samplingCheckStatus = parcel.readInt()
        samplingCheckResult = parcel.readInt()
        settlementStatus = parcel.readInt()
        vinImgUrl = parcel.readString()
        reportNo = parcel.readString()
        licensePlateNoImgUrl = parcel.readString()
        vehicleImageUrl = parcel.readString()
        inspectionScore = parcel.readString()
        preInspectedBy = parcel.readString()
        insuranceExpiryDate = parcel.readString()
        // Booleans travel as one byte: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        customerIsOnSite = parcel.readByte() != 0.toByte()
        carwash = parcel.readByte() != 0.toByte()
        carwashType = parcel.readInt()
        returnType = parcel.readInt()
        oldPartDisposalType = parcel.readInt()
        reservationType = parcel.readInt()
        isObdInspected = parcel.readByte() != 0.toByte()
        // score is the only Double in the sequence and pairs with writeDouble.
        score = parcel.readDouble()
        serviceRecordCount = parcel.readInt()
        issueCount = parcel.readInt()
        estimatedFinishTime = parcel.readString()
        isRollback = parcel.readByte() != 0.toByte()
        isFirstTimeOrder = parcel.readByte() != 0.toByte()
        rollbackReason = parcel.readString()
        quotationFormId = parcel.readString()
        quotationFormNo = parcel.readString()
        settlementFormId = parcel.readString()
        settlementFormNo = parcel.readString()
        canceledAt = parcel.readString()
        cancelReason = parcel.readString()
        isMainTask = parcel.readByte() != 0.toByte()
        isEntryTask = parcel.readByte() != 0.toByte()
        hasChildTasks = parcel.readByte() != 0.toByte()
        parentTaskId = parcel.readInt()
        parentTaskNo = parcel.readString()
        parentOrderId = parcel.readInt()
        parentOrderNo = parcel.readString()
        preInspectionStartedAt = parcel.readString()
        preInspectedBy = parcel.readString()
        preInspectedAt = parcel.readString()
        inspectionStartedAt = parcel.readString()
        inspectedBy = parcel.readString()
        inspectedAt = parcel.readString()
        constructionStartedAt = parcel.readString()
        constructedBy = parcel.readString()
        constructedAt = parcel.readString()
        deliveryCheckStartedAt = parcel.readString()
        deliveryCheckedBy = parcel.readString()
        deliveryCheckedAt = parcel.readString()
        samplingCheckStartedAt = parcel.readString()
        samplingCheckedBy = parcel.readString()
        samplingCheckedAt = parcel.readString()
        // OrderDetail's class loader is passed so the framework can create that type; a null
        // written by writeParcelable reads back as null.
        orderDetail = parcel.readParcelable(OrderDetail::class.java.classLoader)
        // Passing CustomIssue and ProductManifest as arguments uses their companion objects as the
        // Parcelable creators; a null list written by writeTypedList reads back as null.
        customIssues = parcel.createTypedArrayList(CustomIssue)
        productManifest = parcel.createTypedArrayList(ProductManifest)
    }


    /**
     * Every link in the config chain may be null, and any missing link gives false, so mileage
     * stays visible by default.
     */
    fun hideMileage(): Boolean {
        return AppCache.get().storeConfig?.app?.orderFlow?.fields?.hideMileage() ?: false
    }

    /**
     * Same lookup as hideMileage, for the VIN flag; any missing config link gives false.
     */
    fun hideVin(): Boolean {
        return AppCache.get().storeConfig?.app?.orderFlow?.fields?.hideVin() ?: false
    }

    fun showChildList(): Boolean {
        return hasChildTasks
    }

    // Builds product copies from the manifest, optionally filtered by subject,
    // taking adoption/qty from the confirmation matching jobId (or the last one when jobId is null)
    fun getProducts(subject: String? = null, jobId: Int? = null): ArrayList<ProductDTO> {
        val results = arrayListOf<ProductDTO>()

        // A null or empty subject keeps every manifest entry; otherwise only entries whose subject
        // equals it exactly are kept. A null productManifest yields an empty list.
        productManifest?.filter {
            subject.isNullOrEmpty() || subject == it.subject
        }?.forEach { m ->
            val product = m.product ?: return@forEach
            // Serializing to JSON and parsing back as ProductDTO builds a separate object of the
            // DTO type, so the fields set below change the copy and not the manifest's product;
            // only properties whose JSON names match carry over.
            val json = Gson().toJson(product)
            val item = Gson().fromJson(json, ProductDTO::class.java)
            val confirms = m.confirmations ?: emptyList()

            // When jobId is null, this first looks for a confirmation whose jobId is also null,
            // and the fallback to the last one applies only if none exists. Example: with
            // confirmations for jobIds 3 and 5, jobId 5 picks the second, jobId 7 picks none, and
            // null picks the one for 5.
            val exact = confirms.firstOrNull { it.jobId == jobId }
            val fallback = if (jobId == null) {
                confirms.lastOrNull()
            } else {
                null
            }
            val c = exact ?: fallback

            item.apply {
                manifestItemId = m.id
                // adopted is a three-state string: "true" or "false" from the chosen confirmation,
                // or "pending" when none was chosen.
                adopted = if (c != null) {
                    if (c.adopted) "true" else "false"
                } else {
                    "pending"
                }
                // Null when no confirmation was chosen.
                proceduresAppliedAs = c?.proceduresAppliedAs
                // The this. prefix is required because, inside apply, the bare name subject
                // resolves to the function parameter, which shadows the property.
                this.subject = m.subject
                jobRefs = m.jobRefs
                // The quantity comes from the chosen confirmation when there is one, otherwise
                // from the manifest entry.
                qty = if (c != null) c.qty else m.qty
                // This reads the subject parameter, not the entry, so every result gets true when
                // a subject filter was given and false otherwise.
                exist = !subject.isNullOrEmpty()
            }
            results.add(item)
        }

        return results
    }

    /**
     * The label comes from the enum's fromCode lookup on the stored code; that enum decides what
     * an unknown code yields.
     */
    fun txtCarWash(): String {
        return CarWashType.fromCode(this.carwashType).label
    }

    /**
     * Both mapRecordToTask overloads force status to "finished", so tasks built by them always
     * return true here.
     */
    fun finished(): Boolean {
        return this.status == "finished"
    }

    /**
     * True when inspectionStatus equals 2 or the task is finished; any other status code leaves
     * the button shown.
     */
    fun hideAddInspectionButton(): Boolean {
        return this.inspectionStatus == 2 || finished()
    }

    /**
     * The label comes from OrderReservationType.fromCode for reservationType.
     */
    fun isReserved(): String {
        return OrderReservationType.fromCode(this.reservationType).label
    }

    /**
     * The label comes from OldPartType.fromCode for oldPartDisposalType.
     */
    fun needOldPart(): String {
        return OldPartType.fromCode(this.oldPartDisposalType).label
    }

    /**
     * The label comes from OrderReturnType.fromCode for returnType.
     */
    fun needDelivery(): String {
        return OrderReturnType.fromCode(this.returnType).label
    }

    /**
     * This reads the cached user and ignores the task's own data; no cached user gives false.
     */
    fun server(): Boolean {
        return UserCache.getCache().user?.isSever ?: false
    }

    // Masks the middle four digits of an 11-digit mobile number
    fun secretMobile(): String? {
        // Example: "12345678901" becomes "123****8901". Any other length, or null, is returned
        // unchanged. replaceRange returns a CharSequence, hence the toString.
        return if (customerMobile?.length == 11) customerMobile?.replaceRange(3, 7, "****")
            .toString() else customerMobile
    }

    fun showName(): Boolean {
        return UserCache.getCache().user?.isSever ?: false && !customerName.isNullOrEmpty()
    }

    fun showMobile(): Boolean {
        return !customerMobile.isNullOrEmpty()
    }

    /**
     * Delegates to the top-level displayChassisNo, passing both vin and chassisNo so that function
     * can choose between them.
     */
    fun displayChassisNo(): String {
        return com.cyterio.inspectionkit.utils.displayChassisNo(vin, chassisNo)
    }

    fun cancelled(): Boolean {
        return this.status == "cancelled"
    }

    /**
     * True exactly when hasChildTasks is false.
     */
    fun showFunction(): Boolean {
        return !showChildList()
    }

    /**
     * True when the task is a main task or an entry task.
     */
    fun showPreInspection(): Boolean {
        return this.isMainTask || this.isEntryTask
    }

    /**
     * The empty check runs first and && short-circuits, so the !! never sees null. The parsed
     * value is compared with the current epoch milliseconds on each call, so the result can flip
     * from false to true as time passes.
     */
    fun isTimeout(): Boolean {
        return !estimatedFinishTime.isNullOrEmpty() &&
                TimeUtil.parseTime(estimatedFinishTime!!) < System.currentTimeMillis()
    }

    /**
     * Writes fields in the one fixed sequence that the Parcel constructor mirrors. jobs,
     * inspectedSites, inspectionFlows, preInspectionFlows, viewSummary, maintenancePlanItemCount,
     * pendingIssues, deliveryCheckStartedBy, samplingCheckStartedBy and quotedAt are not written,
     * so a copy rebuilt from the parcel holds their initial values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(taskNo)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeInt(orderId)
        parcel.writeString(orderNo)
        parcel.writeString(orderType)
        parcel.writeString(vin)
        parcel.writeString(chassisNo)
        parcel.writeString(licensePlateNo)
        parcel.writeString(vehicleName)
        parcel.writeString(vehicleModel)
        parcel.writeString(vehicleModelYear)
        parcel.writeString(vehicleMileage)
        parcel.writeString(vehicleDisplacement)
        parcel.writeString(vehicleFuelType)
        parcel.writeString(vehicleManufacturer)
        parcel.writeString(customerName)
        parcel.writeString(customerMobile)
        parcel.writeInt(customerType)
        parcel.writeStringList(customerWxBindings)
        parcel.writeStringList(observes)
        parcel.writeString(tags)
        parcel.writeString(status)
        parcel.writeInt(totalSiteCount)
        parcel.writeInt(abnormalSiteCount)
        parcel.writeInt(normalSiteCount)
        parcel.writeInt(urgentSiteCount)
        parcel.writeString(technicianId)
        parcel.writeString(technicianName)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(startedAt)
        parcel.writeString(finishedAt)
        parcel.writeString(suspendedAt)
        parcel.writeString(reportedAt)
        parcel.writeLong(elapsedTime)
        parcel.writeInt(serviceAgentId)
        parcel.writeString(serviceAgentName)
        parcel.writeInt(teamId)
        parcel.writeString(teamName)
        parcel.writeInt(priority)
        parcel.writeLong(expectedDuration)
        parcel.writeString(remark)
        parcel.writeString(storeName)
        parcel.writeString(organizationName)
        parcel.writeString(vehicleBrandName)
        parcel.writeString(vehicleBrandLogo)
        parcel.writeString(url)
        parcel.writeString(privateUrl)
        parcel.writeString(dashboardImgUrl)
        parcel.writeString(preInspectionSignatureImgUrl)
        parcel.writeString(deliveryCheckSignatureImgUrl)
        parcel.writeInt(preInspectionStatus)
        parcel.writeInt(inspectionStatus)
        parcel.writeInt(diagnosticStatus)
        parcel.writeInt(quotationStatus)
        parcel.writeInt(constructionStatus)
        parcel.writeInt(deliveryCheckStatus)
        parcel.writeInt(samplingCheckStatus)
        parcel.writeInt(samplingCheckResult)
        parcel.writeInt(settlementStatus)
        parcel.writeString(vinImgUrl)
        parcel.writeString(reportNo)
        parcel.writeString(licensePlateNoImgUrl)
        parcel.writeString(vehicleImageUrl)
        parcel.writeString(inspectionScore)
        parcel.writeString(preInspectedBy)
        parcel.writeString(insuranceExpiryDate)
        parcel.writeByte(if (customerIsOnSite) 1 else 0)
        parcel.writeByte(if (carwash) 1 else 0)
        parcel.writeInt(carwashType)
        parcel.writeInt(returnType)
        parcel.writeInt(oldPartDisposalType)
        parcel.writeInt(reservationType)
        parcel.writeByte(if (isObdInspected) 1 else 0)
        parcel.writeDouble(score)
        parcel.writeInt(serviceRecordCount)
        parcel.writeInt(issueCount)
        parcel.writeString(estimatedFinishTime)
        parcel.writeByte(if (isRollback) 1 else 0)
        parcel.writeByte(if (isFirstTimeOrder) 1 else 0)
        parcel.writeString(rollbackReason)
        parcel.writeString(quotationFormId)
        parcel.writeString(quotationFormNo)
        parcel.writeString(settlementFormId)
        parcel.writeString(settlementFormNo)
        parcel.writeString(canceledAt)
        parcel.writeString(cancelReason)
        parcel.writeByte(if (isMainTask) 1 else 0)
        parcel.writeByte(if (isEntryTask) 1 else 0)
        parcel.writeByte(if (hasChildTasks) 1 else 0)
        parcel.writeInt(parentTaskId)
        parcel.writeString(parentTaskNo)
        parcel.writeInt(parentOrderId)
        parcel.writeString(parentOrderNo)
        parcel.writeString(preInspectionStartedAt)
        parcel.writeString(preInspectedBy)
        parcel.writeString(preInspectedAt)
        parcel.writeString(inspectionStartedAt)
        parcel.writeString(inspectedBy)
        parcel.writeString(inspectedAt)
        parcel.writeString(constructionStartedAt)
        parcel.writeString(constructedBy)
        parcel.writeString(constructedAt)
        parcel.writeString(deliveryCheckStartedAt)
        parcel.writeString(deliveryCheckedBy)
        parcel.writeString(deliveryCheckedAt)
        parcel.writeString(samplingCheckStartedAt)
        parcel.writeString(samplingCheckedBy)
        parcel.writeString(samplingCheckedAt)
        // flags are passed through so OrderDetail is written in the same write context as this
        // object.
        parcel.writeParcelable(orderDetail, flags)
        parcel.writeTypedList(customIssues)
        parcel.writeTypedList(productManifest)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android framework looks up a companion named CREATOR as the Parcelable creator;
     * createFromParcel delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<TaskInfo> {
        override fun createFromParcel(parcel: Parcel): TaskInfo {
            return TaskInfo(parcel)
        }

        /**
         * The framework uses this for typed arrays of tasks; the slots start as null until it
         * fills them.
         */
        override fun newArray(size: Int): Array<TaskInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * Builds a task from a ServiceDetail, and a null record gives null. status is fixed to
         * "finished" whatever the record holds. logo is used only when the record has no
         * vehicleBrandLogo of its own.
         */
        fun mapRecordToTask(record: ServiceDetail?, logo: String? = null): TaskInfo? {
            return record?.let {
                val taskInfo = TaskInfo().apply {
                    id = it._id
                    // observes becomes the one-element list ["true"] when the record is
                    // subscribed; otherwise it is null, not an empty list.
                    observes = if (it.subscribed) arrayOf("true").asList() else null
                    status = "finished"
                    orderNo = it.orderNo
                    taskNo = it.taskNo
                    // pendingIssueCount wins whenever it is non-null, even when it is 0. Only a
                    // null count falls back to the size of pendingIssuesV2, and to 0 if that is
                    // also null. Example: a null count with three V2 issues gives 3.
                    issueCount = if (it.pendingIssueCount != null) it.pendingIssueCount
                        ?: 0 else it.pendingIssuesV2?.size ?: 0
                    storeName = it.storeName
                    vehicleModel = it.vehicleModel
                    vehicleModelYear = it.vehicleModelYear
                    productManifest = it.productReferrals
                    vehicleBrandLogo = if (it.vehicleBrandLogo != null) it.vehicleBrandLogo else logo
                    vehicleBrandName = it.vehicleBrand
                    vehicleName = it.vehicleName
                    vehicleFuelType = it.vehicleFuelType
                    licensePlateNo = it.licensePlateNo
                    vin = it.vin
                    chassisNo = it.chassisNo
                    orderDetail = it.orderDetail
                    isMainTask = it.isMainRecord

                    customerName = it.customerName
                    customerMobile = it.customerMobile
                    customerType = it.customerType
                    carwash = it.carwash
                    carwashType = it.carwashType
                    returnType = it.returnType
                    reservationType = it.reservationType
                    oldPartDisposalType = it.oldPartDisposalType
                    insuranceExpiryDate = it.insuranceExpiryDate

                    serviceAgentName = it.serviceAgentName
                    serviceAgentId = it.serviceAgentId

                    // Timestamps are renamed on the way in: updateAt becomes updatedAt, orderedAt
                    // becomes createdAt, and the record's createdAt becomes finishedAt.
                    updatedAt = it.updateAt
                    createdAt = it.orderedAt
                    finishedAt = it.createdAt
                    reportNo = it.reportNo
                    remark = it.remark
                    constructionStatus = it.constructionStatus
                    inspectionStatus = it.inspectionStatus
                    preInspectionStatus = it.preInspectionStatus
                    deliveryCheckStatus = it.deliveryCheckStatus
                    samplingCheckStatus = it.samplingCheckStatus
                    // The record's signImgUrl fills the pre-inspection signature slot; the
                    // delivery-check signature stays null.
                    preInspectionSignatureImgUrl = it.signImgUrl
                    vehicleImageUrl = it.vehicleImageUrl
                    dashboardImgUrl = it.dashboardImgUrl
                    vehicleMileage = it.mileage
                    quotationStatus = it.quotationStatus
                    settlementStatus = it.settlementStatus
                    quotationFormNo = it.quotationFormNo
                    settlementFormNo = it.settlementFormNo
                    // Each tag is followed by a comma, including the last one
                    tags = it.tags?.joinToString(separator = "") { "$it," } ?: ""
                    maintenancePlanItemCount = it.maintenancePlanItemCount ?: 0
                }
                /**
                 * viewSummary is set on the built object after apply; writeToParcel does not carry
                 * it, so a parcelled copy of this task loses it.
                 */
                taskInfo.viewSummary = it.reportViewSummary
                taskInfo
            }
        }

        /**
         * Builds a task from an OrderSearchResult, and a null record gives null. status is also
         * forced to "finished". This overload sets storeId and hasChildTasks. It leaves
         * issueCount, productManifest, orderDetail, chassisNo, vehicleModelYear, storeName and
         * most stage status codes at their defaults, keeping only the delivery-check,
         * sampling-check and quotation codes.
         */
        fun mapRecordToTask(record: OrderSearchResult?): TaskInfo? {
            return record?.let {
                TaskInfo().apply {
                    // The record's id is converted to the String form this class stores.
                    id = it.id.toString()
                    // The subscription list is copied as is, unlike the ["true"]-or-null form the
                    // ServiceDetail overload builds.
                    observes = it.subscriptions
                    status = "finished"
                    orderNo = it.orderNo
                    taskNo = it.taskNo
                    storeId = it.storeId
                    hasChildTasks = it.hasChildOrders
                    vehicleModel = it.vehicleModel
                    vehicleBrandLogo = it.vehicleBrandLogo
                    vehicleBrandName = it.vehicleBrandName
                    vehicleName = it.vehicleName
                    vehicleFuelType = it.vehicleFuelType
                    licensePlateNo = it.licensePlateNo
                    vin = it.vin
                    isMainTask = it.isMainOrder

                    customerName = it.customerName
                    customerMobile = it.customerMobile
                    customerType = it.customerType
                    carwash = it.carwash
                    carwashType = it.carwashType
                    returnType = it.returnType
                    reservationType = it.reservationType
                    oldPartDisposalType = it.oldPartDisposalType
                    insuranceExpiryDate = it.insuranceExpiryDate

                    serviceAgentName = it.serviceAgentName
                    serviceAgentId = it.serviceAgentId

                    updatedAt = it.updatedAt
                    createdAt = it.createdAt
                    finishedAt = it.finishedAt
                    reportNo = it.reportNo
                    remark = it.remark
                    deliveryCheckStatus = it.deliveryCheckStatus
                    samplingCheckStatus = it.samplingCheckStatus
                    vehicleImageUrl = it.vehicleImageUrl
                    dashboardImgUrl = it.dashboardImgUrl
                    // The mileage is converted with toString into the String field.
                    vehicleMileage = it.vehicleMileage.toString()
                    quotationStatus = it.quotationStatus
                    // Tags are copied as is, without the comma-terminated join the ServiceDetail
                    // overload applies.
                    tags = it.tags
                }
            }
        }
    }
}
