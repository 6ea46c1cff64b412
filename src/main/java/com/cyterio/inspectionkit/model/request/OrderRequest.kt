/*
 * Holds one order as it is entered or edited, including vehicle, customer, reservation and service
 * choices, and turns its coded and nullable fields into display text. Between Android components
 * it travels as a Parcelable: writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in that same order with matching methods, so adding, removing or
 * reordering a field in one place without the other shifts every later read. The fields
 * preInspection and source are not written, so a parceled copy comes back with both null.
 * showMobile also reads the current user's permissions from UserCache.
 */
package com.cyterio.inspectionkit.model.request

import android.os.Parcel
import android.os.Parcelable
import com.cyterio.inspectionkit.enums.CarWashType
import com.cyterio.inspectionkit.enums.OldPartType
import com.cyterio.inspectionkit.enums.OrderCustomerType
import com.cyterio.inspectionkit.enums.OrderReservationType
import com.cyterio.inspectionkit.enums.OrderReturnType
import com.cyterio.inspectionkit.model.OrderDetail
import com.cyterio.inspectionkit.model.VinCarInfo
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.displayChassisNo

class OrderRequest() : Parcelable {

    var shouldFinishPreInspection: Boolean = true // 是否完成预检
    var vehicleImgUrl: String? = null
    var storeName: String? = null
    var orderType: String? = null
    var vin: String? = null
    var chassisNo: String? = null
    var licensePlateNo: String? = null
    var vehicleName: String? = null
    var vehicleModel: String? = null
    var mileageInKm: Long = 0
    /**
     * Separate from mileageInKm and nullable; mileage() formats only this field.
     */
    var vehicleMileage: Long? = null
    var vehicleDisplacement: String? = null
    var carwash: Boolean = false
    /**
     * These four codes are turned into labels by passing them, null included, to the matching
     * fromCode in the text helpers below.
     */
    var carwashType: Int? = null
    var returnType: Int? = null
    var oldPartDisposalType: Int? = null
    var reservationType: Int? = null
    var estimatedFinishTime: String? = null
    var estimatedFinishTimeUpdateReason: String? = null
    var estimatedFinishTimeUpdateRemark: String? = null
    var preInspection: List<FacedItemPayload>? = null
    var dashboardImgUrl: String? = null
    var licensePlateNoImgUrl: String? = null
    var vinImgUrl: String? = null
    var vehicleModelYear: String? = null // 车型年份
    var vehicleManufacturer: String? = null // 厂商
    var vehicleFuelType: String? = null // 燃油
    var insuranceExpiryDate: String? = null // 保险到期
    var priority: Int = 0

    var teamId: Int = 0
    var licensePlateNoTimestamp: String? = null
    var vinTimestamp: String? = null
    var vehicleBrandName: String? = null
    var remark: String? = null
    var customerName: String? = null
    var customerMobile: String? = null
    /**
     * customerTypeText names only the Default and Official codes; any other value shows as "无".
     */
    var customerType: Int = OrderCustomerType.Default.code
    var serviceAgentId: Int? = null

    var signImgUrl: String? = null
    var signedAt: String? = null
    var isSpecialLicensePlateNo: Boolean = false

    var tags: String? = null
    /**
     * Never null: it starts empty, and the Parcel constructor substitutes a fresh OrderDetail when
     * none was read.
     */
    var detail: OrderDetail = OrderDetail()
    var vehicleInfo: VinCarInfo? = null

    var lastOrderTime: String? = null

    var reservationId: String? = null
    var customerIsOnSite: Boolean? = null
    var source: ServerAgent? = null

    var vehicleTrimLevel: String? = null


    /**
     * Reads in exactly the order writeToParcel writes; booleans arrive as one byte, where any
     * nonzero byte means true.
     */
    constructor(parcel: Parcel) : this() {
        shouldFinishPreInspection = parcel.readByte() != 0.toByte()
        vehicleImgUrl = parcel.readString()
        storeName = parcel.readString()
        orderType = parcel.readString()
        vin = parcel.readString()
        chassisNo = parcel.readString()
        licensePlateNo = parcel.readString()
        vehicleName = parcel.readString()
        vehicleModel = parcel.readString()
        mileageInKm = parcel.readLong()
        // readValue pairs with writeValue, which stores a type tag so a null survives the trip;
        // the safe cast turns anything other than a Long into null.
        vehicleMileage = parcel.readValue(Long::class.java.classLoader) as? Long
        vehicleDisplacement = parcel.readString()
        carwash = parcel.readByte() != 0.toByte()
        carwashType = parcel.readValue(Int::class.java.classLoader) as? Int
        returnType = parcel.readValue(Int::class.java.classLoader) as? Int
        oldPartDisposalType = parcel.readValue(Int::class.java.classLoader) as? Int
        reservationType = parcel.readValue(Int::class.java.classLoader) as? Int
        estimatedFinishTime = parcel.readString()
        estimatedFinishTimeUpdateReason = parcel.readString()
        estimatedFinishTimeUpdateRemark = parcel.readString()
        dashboardImgUrl = parcel.readString()
        licensePlateNoImgUrl = parcel.readString()
        vinImgUrl = parcel.readString()
        vehicleModelYear = parcel.readString()
        vehicleManufacturer = parcel.readString()
        vehicleFuelType = parcel.readString()
        insuranceExpiryDate = parcel.readString()
        priority = parcel.readInt()
        teamId = parcel.readInt()
        licensePlateNoTimestamp = parcel.readString()
        vinTimestamp = parcel.readString()
        vehicleBrandName = parcel.readString()
        remark = parcel.readString()
        customerName = parcel.readString()
        customerMobile = parcel.readString()
        customerType = parcel.readInt()
        serviceAgentId = parcel.readValue(Int::class.java.classLoader) as? Int
        signImgUrl = parcel.readString()
        signedAt = parcel.readString()
        isSpecialLicensePlateNo = parcel.readByte() != 0.toByte()
        tags = parcel.readString()

        // Falls back to an empty OrderDetail so the non-null field holds even if null was read.
        detail = parcel.readParcelable(OrderDetail::class.java.classLoader) ?: OrderDetail()
        vehicleInfo = parcel.readParcelable(VinCarInfo::class.java.classLoader)
        lastOrderTime = parcel.readString()
        reservationId = parcel.readString()
        customerIsOnSite = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        vehicleTrimLevel = parcel.readString()
    }

    fun hasExpiryDate(): Boolean {
        return !insuranceExpiryDate.isNullOrEmpty()
    }

    fun mileage(): String {
        // For example, 12345 gives "12345" and null gives "".
        return vehicleMileage?.let { return vehicleMileage.toString() } ?: ""
    }

    fun displayChassisNo(): String {
        // Delegates to the utils function, passing both vin and chassisNo so it can choose what to
        // show.
        return com.cyterio.inspectionkit.utils.displayChassisNo(vin, chassisNo)
    }

    fun txtCarWash(): String {
        return CarWashType.fromCode(carwashType).label
    }

    fun showReservation(): Boolean {
        // True when either a reservation id exists or the type code decodes to anything but None.
        return !reservationId.isNullOrEmpty() || OrderReservationType.fromCode(reservationType) != OrderReservationType.None
    }

    val isReserved: String
        get() {
            // A non-empty reservationId wins over reservationType: id "R1" with the NonReserved
            // code still yields "预约服务".
            val resv = if (!reservationId.isNullOrEmpty()) OrderReservationType.Reserved
            else OrderReservationType.fromCode(reservationType)
            return when (resv) {
                OrderReservationType.Reserved -> "预约服务"
                OrderReservationType.NonReserved -> "未预约"
                OrderReservationType.None -> "无"
            }
        }

    fun needOldPart(): String {
        return OldPartType.fromCode(oldPartDisposalType).label
    }

    fun needDelivery(): String {
        return OrderReturnType.fromCode(returnType).label
    }

    fun tagsText(): String {
        return tags.orEmpty()
    }

    fun remarkText(): String {
        // Null and empty both become "无"; other text is returned unchanged.
        return remark?.takeIf { it.isNotEmpty() } ?: "无"
    }

    fun customerTypeText(): String {
        // Matches the enum codes, not the enum values, because customerType is stored as an Int.
        return when (customerType) {
            OrderCustomerType.Default.code -> "私家车"
            OrderCustomerType.Official.code -> "公务/单位车"
            else -> "无"
        }
    }

    fun customerNameText(): String {
        return customerName?.takeIf { it.isNotEmpty() } ?: "无"
    }

    fun showMobile(): String? {
        // With no cached user or permissions, perms is null, the check fails and the number is
        // masked.
        val perms = UserCache.cache.user?.permissions
        return if (perms?.dialCustomer == true) {
            customerMobile
        } else {
            // Masks the middle digits; numbers too short to mask are shown as they are
            try {
                // Replaces indices 3 to 6 inclusive, four characters, so "13812345678" becomes
                // "138****5678"; a null mobile stays null.
                customerMobile?.replaceRange(3..6, "****")
            } catch (e: Exception) {
                customerMobile
            }
        }
    }

    /**
     * Must mirror the Parcel constructor field for field; nullable numbers and Boolean use
     * writeValue so null can be told apart from a value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (shouldFinishPreInspection) 1 else 0)
        parcel.writeString(vehicleImgUrl)
        parcel.writeString(storeName)
        parcel.writeString(orderType)
        parcel.writeString(vin)
        parcel.writeString(chassisNo)
        parcel.writeString(licensePlateNo)
        parcel.writeString(vehicleName)
        parcel.writeString(vehicleModel)
        parcel.writeLong(mileageInKm)
        parcel.writeValue(vehicleMileage)
        parcel.writeString(vehicleDisplacement)
        parcel.writeByte(if (carwash) 1 else 0)
        parcel.writeValue(carwashType)
        parcel.writeValue(returnType)
        parcel.writeValue(oldPartDisposalType)
        parcel.writeValue(reservationType)
        parcel.writeString(estimatedFinishTime)
        parcel.writeString(estimatedFinishTimeUpdateReason)
        parcel.writeString(estimatedFinishTimeUpdateRemark)
        parcel.writeString(dashboardImgUrl)
        parcel.writeString(licensePlateNoImgUrl)
        parcel.writeString(vinImgUrl)
        parcel.writeString(vehicleModelYear)
        parcel.writeString(vehicleManufacturer)
        parcel.writeString(vehicleFuelType)
        parcel.writeString(insuranceExpiryDate)
        parcel.writeInt(priority)
        parcel.writeInt(teamId)
        parcel.writeString(licensePlateNoTimestamp)
        parcel.writeString(vinTimestamp)
        parcel.writeString(vehicleBrandName)
        parcel.writeString(remark)
        parcel.writeString(customerName)
        parcel.writeString(customerMobile)
        parcel.writeInt(customerType)
        parcel.writeValue(serviceAgentId)
        parcel.writeString(signImgUrl)
        parcel.writeString(signedAt)
        parcel.writeByte(if (isSpecialLicensePlateNo) 1 else 0)
        parcel.writeString(tags)
        // Nested Parcelables receive the same flags; vehicleInfo may be written as null and reads
        // back as null.
        parcel.writeParcelable(detail, flags)
        parcel.writeParcelable(vehicleInfo, flags)
        parcel.writeString(lastOrderTime)
        parcel.writeString(reservationId)
        parcel.writeValue(customerIsOnSite)
        parcel.writeString(vehicleTrimLevel)
    }

    /**
     * Returns 0, meaning the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must be named CREATOR, as Android looks the creator up by that name when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<OrderRequest> {
        override fun createFromParcel(parcel: Parcel): OrderRequest {
            return OrderRequest(parcel)
        }

        /**
         * Slots start null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<OrderRequest?> {
            return arrayOfNulls(size)
        }
    }
}
