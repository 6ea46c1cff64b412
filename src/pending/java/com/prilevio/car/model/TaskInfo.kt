/*
 * Holds one task's record (identifiers, vehicle and customer details, timestamps kept as strings,
 * stage flags and per-stage status codes) and flattens it into an Android Parcel so it can be
 * passed between components. writeToParcel writes the fields one after another, and the Parcel
 * constructor reads them back in exactly the same order and with matching types. CREATOR hands
 * that constructor to the framework. Any field that is added, removed or moved must change both
 * methods at the same position, or every later value is read from the wrong offset. A few fields
 * are left out of the parcel and come back at their defaults.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A mutable bean with a public no-argument constructor, so callers can fill it through setters;
 * every field starts with a default, and most references start as null.
 */
class TaskInfo : Parcelable {

    var id: Int = 0
    var taskNo: String? = null
    var orgId: Int = 0
    var storeId: Int = 0
    var orderId: Int = 0
    var orderNo: String? = null
    var orderType: String? = null
    var vin: String? = null
    var licensePlateNo: String? = null
    var vehicleName: String? = null
    var vehicleModel: String? = null
    var vehicleMileage: String? = null
    var customerName: String? = null
    /**
     * Sent with writeStringList and read with createStringArrayList, so a null list comes back as
     * null and a non-null list comes back as a new ArrayList.
     */
    var customerWxBindings: List<String>? = null
    var observes: List<String>? = null
    var status: String? = null
    var totalSiteCount: Int = 0
    var abnormalSiteCount: Int = 0
    var normalSiteCount: Int = 0
    var urgentSiteCount: Int = 0
    var technicianId: String? = null
    var technicianName: String? = null
    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel always starts with an empty
     * mutable list, whatever the sender held.
     */
    var inspectedSites: List<SiteResult> = mutableListOf()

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
    var vehicleBrandName: String? = null
    var vehicleBrandLogo: String? = null
    var url: String? = null
    var privateUrl: String? = null
    var dashboardImgUrl: String? = null
    var preInspectionSignatureImgUrl: String? = null
    var deliveryCheckSignatureImgUrl: String? = null

    /**
     * Also not written to the parcel, so after a round trip through a Parcel this is null.
     */
    var customIssues: List<CustomIssue>? = null

    /**
     * isInspected and isReadyForReporting default to true only for objects built with the
     * no-argument constructor; the Parcel constructor overwrites them with the sent values.
     */
    var isInspected: Boolean = true
    var isInspecting: Boolean = false
    var isConstructionJobScheduled: Boolean = false
    var isQuoted: Boolean = false
    var isConstructing: Boolean = false
    var isConstructed: Boolean = false
    var isDiagnosing: Boolean = false
    var isDiagnosed: Boolean = false
    var isReadyForReporting: Boolean = true
    var isReporting: Boolean = false
    var isReported: Boolean = false
    /**
     * These six codes travel as plain ints after the eleven flag bytes, in the same order in both
     * methods.
     */
    var preInspectionStatus: Int = 0
    var inspectionStatus: Int = 0
    var diagnosticStatus: Int = 0
    var quotationStatus: Int = 0
    var constructionStatus: Int = 0
    var deliveryCheckStatus: Int = 0
    var vinImgUrl: String? = null
    var reportNo: String? = null

    var licensePlateNoImgUrl: String? = null
    var deliveryCheckedAt: String? = null
    var inspectionScore: String? = null
    var score: Double = 0.toDouble()

    /**
     * Sent as a typed list through SiteBean.CREATOR, so SiteBean must itself be Parcelable; a null
     * list stays null on the receiving side.
     */
    var selectedSiteBeans: List<SiteBean>? = null

    constructor()

    /**
     * A Parcel carries no field names, so position is the only key. If two int reads were swapped,
     * such as orgId and storeId, the values would silently trade places with no error, because
     * both are ints.
     */
    constructor(parcel: Parcel) {
        id = parcel.readInt()
        taskNo = parcel.readString()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        orderId = parcel.readInt()
        orderNo = parcel.readString()
        orderType = parcel.readString()
        vin = parcel.readString()
        licensePlateNo = parcel.readString()
        vehicleName = parcel.readString()
        vehicleModel = parcel.readString()
        vehicleMileage = parcel.readString()
        customerName = parcel.readString()
        // createStringArrayList returns null when the writer wrote a null list; otherwise it
        // returns a fresh ArrayList of the strings.
        customerWxBindings = parcel.createStringArrayList()
        observes = parcel.createStringArrayList()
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
        elapsedTime = parcel.readLong()
        serviceAgentId = parcel.readInt()
        serviceAgentName = parcel.readString()
        teamId = parcel.readInt()
        teamName = parcel.readString()
        priority = parcel.readInt()
        expectedDuration = parcel.readLong()
        remark = parcel.readString()
        storeName = parcel.readString()
        vehicleBrandName = parcel.readString()
        vehicleBrandLogo = parcel.readString()
        url = parcel.readString()
        privateUrl = parcel.readString()
        dashboardImgUrl = parcel.readString()
        preInspectionSignatureImgUrl = parcel.readString()
        deliveryCheckSignatureImgUrl = parcel.readString()
        // Each flag takes one byte, and any nonzero byte reads as true. Here isInspecting comes
        // before isInspected, which differs from their declaration order but matches
        // writeToParcel, and that match is what matters.
        isInspecting = parcel.readByte() != 0.toByte()
        isInspected = parcel.readByte() != 0.toByte()
        isConstructionJobScheduled = parcel.readByte() != 0.toByte()
        isQuoted = parcel.readByte() != 0.toByte()
        isConstructing = parcel.readByte() != 0.toByte()
        isConstructed = parcel.readByte() != 0.toByte()
        isDiagnosing = parcel.readByte() != 0.toByte()
        isDiagnosed = parcel.readByte() != 0.toByte()
        isReadyForReporting = parcel.readByte() != 0.toByte()
        isReporting = parcel.readByte() != 0.toByte()
        isReported = parcel.readByte() != 0.toByte()
        preInspectionStatus = parcel.readInt()
        inspectionStatus = parcel.readInt()
        diagnosticStatus = parcel.readInt()
        quotationStatus = parcel.readInt()
        constructionStatus = parcel.readInt()
        deliveryCheckStatus = parcel.readInt()
        vinImgUrl = parcel.readString()
        reportNo = parcel.readString()
        licensePlateNoImgUrl = parcel.readString()
        deliveryCheckedAt = parcel.readString()
        inspectionScore = parcel.readString()
        score = parcel.readDouble()
        selectedSiteBeans = parcel.createTypedArrayList(SiteBean.CREATOR)
    }

    /**
     * flags is not used. Each call appends to the parcel, so this method's sequence defines the
     * layout that the Parcel constructor expects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(taskNo)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeInt(orderId)
        parcel.writeString(orderNo)
        parcel.writeString(orderType)
        parcel.writeString(vin)
        parcel.writeString(licensePlateNo)
        parcel.writeString(vehicleName)
        parcel.writeString(vehicleModel)
        parcel.writeString(vehicleMileage)
        parcel.writeString(customerName)
        parcel.writeStringList(customerWxBindings)
        parcel.writeStringList(observes)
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
        // elapsedTime and expectedDuration are written as 8-byte longs, so the reader must use
        // readLong at the same spots, not readInt.
        parcel.writeLong(elapsedTime)
        parcel.writeInt(serviceAgentId)
        parcel.writeString(serviceAgentName)
        parcel.writeInt(teamId)
        parcel.writeString(teamName)
        parcel.writeInt(priority)
        parcel.writeLong(expectedDuration)
        parcel.writeString(remark)
        parcel.writeString(storeName)
        parcel.writeString(vehicleBrandName)
        parcel.writeString(vehicleBrandLogo)
        parcel.writeString(url)
        parcel.writeString(privateUrl)
        parcel.writeString(dashboardImgUrl)
        parcel.writeString(preInspectionSignatureImgUrl)
        parcel.writeString(deliveryCheckSignatureImgUrl)
        // Each boolean becomes the byte 1 or 0. For example, isInspecting = true writes 1, and the
        // reader turns 1 back into true because it is nonzero.
        parcel.writeByte((if (isInspecting) 1 else 0).toByte())
        parcel.writeByte((if (isInspected) 1 else 0).toByte())
        parcel.writeByte((if (isConstructionJobScheduled) 1 else 0).toByte())
        parcel.writeByte((if (isQuoted) 1 else 0).toByte())
        parcel.writeByte((if (isConstructing) 1 else 0).toByte())
        parcel.writeByte((if (isConstructed) 1 else 0).toByte())
        parcel.writeByte((if (isDiagnosing) 1 else 0).toByte())
        parcel.writeByte((if (isDiagnosed) 1 else 0).toByte())
        parcel.writeByte((if (isReadyForReporting) 1 else 0).toByte())
        parcel.writeByte((if (isReporting) 1 else 0).toByte())
        parcel.writeByte((if (isReported) 1 else 0).toByte())
        parcel.writeInt(preInspectionStatus)
        parcel.writeInt(inspectionStatus)
        parcel.writeInt(diagnosticStatus)
        parcel.writeInt(quotationStatus)
        parcel.writeInt(constructionStatus)
        parcel.writeInt(deliveryCheckStatus)
        parcel.writeString(vinImgUrl)
        parcel.writeString(reportNo)
        parcel.writeString(licensePlateNoImgUrl)
        parcel.writeString(deliveryCheckedAt)
        parcel.writeString(inspectionScore)
        parcel.writeDouble(score)
        // writeTypedList writes the size and then each SiteBean through its own writeToParcel; a
        // null list is written as a marker that createTypedArrayList turns back into null.
        parcel.writeTypedList(selectedSiteBeans)
    }

    /**
     * 0 means the contents hold no file descriptors that need special handling.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because the Parcelable framework looks up a static field of
     * that name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<TaskInfo> {
        override fun createFromParcel(parcel: Parcel): TaskInfo {
            return TaskInfo(parcel)
        }

        /**
         * The framework asks for an array of the given size and fills the null slots itself.
         */
        override fun newArray(size: Int): Array<TaskInfo?> {
            return arrayOfNulls(size)
        }
    }
}
