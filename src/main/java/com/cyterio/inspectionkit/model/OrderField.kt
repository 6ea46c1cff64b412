/*
 * Holds the configuration of a work order's form fields and turns each field's required, hidden
 * and default settings into show/hide and required decisions. Each property is a nullable
 * FieldConfig. A missing config makes the hide checks return false, and all required checks except
 * requiredRemark treat it as required. The hide checks feed four hidden*Info group checks, which
 * report a section hidden only when every field in it is hidden. The object is passed around as a
 * Parcelable, so the parcel constructor and writeToParcel must keep the same field order.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import com.cyterio.inspectionkit.utils.UserCache

/**
 * ClassName     OrderField
 * Description   工单字段配置
 */
class OrderField() : Parcelable {

    var vin: FieldConfig<String>? = null
    var serviceAgent: FieldConfig<String>? = null
    var tags: FieldConfig<String>? = null
    var facadeInspection: FieldConfig<Any>? = null
    var serviceSubjects: FieldConfig<Any>? = null
    var carwashType: FieldConfig<Int>? = null
    var returnType: FieldConfig<Int>? = null
    var oldPartDisposalType: FieldConfig<Int>? = null
    var estimatedFinishTime: FieldConfig<String>? = null
    var customerName: FieldConfig<String>? = null
    var customerMobile: FieldConfig<String>? = null
    var extendedProperties: FieldConfig<Any>? = null
    var dashboardImage: FieldConfig<String>? = null
    var mileage: FieldConfig<Long>? = null
    var reservationType: FieldConfig<Int>? = null
    var customerType: FieldConfig<Int>? = null
    var remark: FieldConfig<String>? = null
    var insuranceExpiryDate: FieldConfig<String>? = null
    var customerSign: FieldConfig<Any>? = null
    var vehicleInfo: FieldConfig<Any>? = null

    /**
     * Reads the twenty configs in exactly the order writeToParcel writes them. Reordering only one
     * side would put a value into the wrong field. A field written as null reads back as null.
     */
    constructor(parcel: Parcel) : this() {
        vin = parcel.readParcelable(FieldConfig::class.java.classLoader)
        serviceAgent = parcel.readParcelable(FieldConfig::class.java.classLoader)
        tags = parcel.readParcelable(FieldConfig::class.java.classLoader)
        facadeInspection = parcel.readParcelable(FieldConfig::class.java.classLoader)
        serviceSubjects = parcel.readParcelable(FieldConfig::class.java.classLoader)
        carwashType = parcel.readParcelable(FieldConfig::class.java.classLoader)
        returnType = parcel.readParcelable(FieldConfig::class.java.classLoader)
        oldPartDisposalType = parcel.readParcelable(FieldConfig::class.java.classLoader)
        estimatedFinishTime = parcel.readParcelable(FieldConfig::class.java.classLoader)
        customerName = parcel.readParcelable(FieldConfig::class.java.classLoader)
        customerMobile = parcel.readParcelable(FieldConfig::class.java.classLoader)
        extendedProperties = parcel.readParcelable(FieldConfig::class.java.classLoader)
        dashboardImage = parcel.readParcelable(FieldConfig::class.java.classLoader)
        mileage = parcel.readParcelable(FieldConfig::class.java.classLoader)
        reservationType = parcel.readParcelable(FieldConfig::class.java.classLoader)
        customerType = parcel.readParcelable(FieldConfig::class.java.classLoader)
        remark = parcel.readParcelable(FieldConfig::class.java.classLoader)
        insuranceExpiryDate = parcel.readParcelable(FieldConfig::class.java.classLoader)
        customerSign = parcel.readParcelable(FieldConfig::class.java.classLoader)
        vehicleInfo = parcel.readParcelable(FieldConfig::class.java.classLoader)
    }

    /**
     * Returns true only when the config explicitly says not required and hidden. A missing config
     * or a null required flag keeps the vehicle name shown.
     */
    fun hideVehicleName(): Boolean {
        return vehicleInfo?.required == false && vehicleInfo?.hidden == true
    }

    /**
     * Any value other than an explicit false counts as required, including a missing config.
     */
    fun requiredVehicleName(): Boolean {
        return vehicleInfo?.required != false
    }

    /**
     * VIN can be hidden only when it has a non-blank default, so a value is still present. For
     * example, a blank default with hidden=true gives false.
     */
    fun hideVin(): Boolean {
        return !vin?.defaultValue.isNullOrBlank() && vin?.hidden == true
    }

    /**
     * Combines the cached user's isSever flag with the config. With no cached user, the agent
     * field stays shown.
     */
    fun hideSeverAgent(): Boolean {
        return UserCache.cache.user?.isSever == true && serviceAgent?.hidden == true
    }

    /**
     * A required field with no default stays visible so the user can fill it in. For example,
     * required=true, default=null and hidden=true gives false, while the same settings with a
     * default give true.
     */
    fun hideDeliveryTime(): Boolean {
        if (estimatedFinishTime?.required == true && estimatedFinishTime?.defaultValue == null) {
            return false
        }
        return estimatedFinishTime?.hidden == true
    }

    fun hideMileage(): Boolean {
        // Unlike the delivery time check, a null required flag counts as required here. So a
        // missing mileage config returns false at this step.
        if (mileage?.required != false && mileage?.defaultValue == null) {
            return false
        }
        return mileage?.hidden == true
    }

    fun requiredMileage(): Boolean {
        return mileage?.required != false
    }

    fun hideTag(): Boolean {
        // Same rule as hideMileage, except that a blank default string also counts as missing.
        if (tags?.required != false && tags?.defaultValue.isNullOrBlank()) {
            return false
        }
        return tags?.hidden == true
    }

    fun requiredTag(): Boolean {
        return tags?.required != false
    }

    /**
     * Unlike the other required checks, a missing config or a null flag means not required.
     */
    fun requiredRemark():Boolean{
        return remark?.required == true
    }

    fun requiredServer():Boolean{
        return serviceAgent?.required != false
    }

    fun hideDashBoard(): Boolean {
        return dashboardImage?.required == false && dashboardImage?.hidden == true
    }

    fun requiredDashBoard(): Boolean {
        return dashboardImage?.required != false
    }

    fun hideFaced(): Boolean {
        return facadeInspection?.required == false && facadeInspection?.hidden == true
    }

    fun requiredFaced(): Boolean {
        return facadeInspection?.required != false
    }

    fun hideCustomName(): Boolean {
        // An explicit required=true alone forces the field to stay visible, whatever its default.
        if (customerName?.required == true) {
            return false
        }
        return customerName?.hidden == true
    }

    fun hideCustomMobile(): Boolean {
        if (customerMobile?.required == true) {
            return false
        }
        return customerMobile?.hidden == true
    }

    fun hideCustomType(): Boolean {
        // Same required-without-default rule as hideDeliveryTime. The carwash, return type, old
        // part and reservation checks below follow it too.
        if (customerType?.required == true && customerType?.defaultValue == null) {
            return false
        }
        return customerType?.hidden == true
    }

    fun hideBaoxianDate(): Boolean {
        if (insuranceExpiryDate?.required == true) {
            return false
        }
        return insuranceExpiryDate?.hidden == true
    }

    fun hideRemark(): Boolean {
        // A blank default counts as missing here, as in hideTag, but only an explicit
        // required=true triggers this branch.
        if (remark?.required == true && remark?.defaultValue.isNullOrBlank()) {
            return false
        }
        return remark?.hidden == true
    }

    fun hideCarWash(): Boolean {
        if (carwashType?.required == true && carwashType?.defaultValue == null) {
            return false
        }
        return carwashType?.hidden == true
    }

    fun hideReturnType(): Boolean {
        if (returnType?.required == true && returnType?.defaultValue == null) {
            return false
        }
        return returnType?.hidden == true
    }

    fun hideOldPartType(): Boolean {
        if (oldPartDisposalType?.required == true && oldPartDisposalType?.defaultValue == null) {
            return false
        }
        return oldPartDisposalType?.hidden == true
    }

    fun hideReservation(): Boolean {
        if (reservationType?.required == true && reservationType?.defaultValue == null) {
            return false
        }
        return reservationType?.hidden == true
    }

    /**
     * As in hideCustomName, an explicit required=true keeps the subjects visible regardless of the
     * default.
     */
    fun hideSubject(): Boolean {
        if (serviceSubjects?.required == true) {
            return false
        }
        return serviceSubjects?.hidden == true
    }

    /**
     * Each group counts as hidden only if every listed check is true. Because && short-circuits,
     * the remaining checks are skipped after the first false. hideVin and hideVehicleName belong
     * to no group.
     */
    fun hiddenPreInspection() = hideDashBoard() && hideFaced() && hideMileage()

    fun hiddenServiceInfo() = hideTag() && hideSubject() && hideRemark() && hideSeverAgent()

    fun hiddenOtherInfo() =
        hideCarWash() && hideDeliveryTime() && hideReturnType() && hideOldPartType()

    fun hiddenCustomerInfo() =
        hideCustomName() && hideCustomMobile() && hideCustomType() && hideReservation() && hideBaoxianDate()


    /**
     * The write order must match the parcel constructor's read order, field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(vin, flags)
        parcel.writeParcelable(serviceAgent, flags)
        parcel.writeParcelable(tags, flags)
        parcel.writeParcelable(facadeInspection, flags)
        parcel.writeParcelable(serviceSubjects, flags)
        parcel.writeParcelable(carwashType, flags)
        parcel.writeParcelable(returnType, flags)
        parcel.writeParcelable(oldPartDisposalType, flags)
        parcel.writeParcelable(estimatedFinishTime, flags)
        parcel.writeParcelable(customerName, flags)
        parcel.writeParcelable(customerMobile, flags)
        parcel.writeParcelable(extendedProperties, flags)
        parcel.writeParcelable(dashboardImage, flags)
        parcel.writeParcelable(mileage, flags)
        parcel.writeParcelable(reservationType, flags)
        parcel.writeParcelable(customerType, flags)
        parcel.writeParcelable(remark, flags)
        parcel.writeParcelable(insuranceExpiryDate, flags)
        parcel.writeParcelable(customerSign, flags)
        parcel.writeParcelable(vehicleInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lets Android rebuild an OrderField from a parcel. newArray returns an all-null array for the
     * framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<OrderField> {
        override fun createFromParcel(parcel: Parcel): OrderField {
            return OrderField(parcel)
        }

        override fun newArray(size: Int): Array<OrderField?> {
            return arrayOfNulls(size)
        }
    }
}
