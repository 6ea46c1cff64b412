/*
 * Carries an order's service records, optional vehicle details and an observer flag between
 * Android components by flattening them into a Parcel. The outer record writes its list first,
 * then the nested VehicleInfo, then a flag byte. The private Parcel constructor reads them back in
 * that same order, and VehicleInfo does the same for its own fields. Any change to the order on
 * one side must be made on the other, or every later field reads the wrong bytes.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class OrderRecord() : Parcelable {

    var hasObservers = false

    var serviceRecords: ArrayList<ServiceDetail> = arrayListOf()

    var vehicleInfo: VehicleInfo? = null

    @Suppress("JavaClassViolatesAbstractClass")
    class VehicleInfo protected constructor(par: Parcel) : Parcelable {

        var licensePlateNo: String? = par.readString()

        var vin: String? = par.readString()

        var chassisNo: String? = par.readString()

        var vehicleBrandName: String? = par.readString()

        var vehicleName: String? = par.readString()

        /**
         * writeValue and readValue keep null apart from zero, so a missing mileage reads back as
         * null, not 0.
         */
        var vehicleMileage: Long? = par.readValue(Long::class.java.classLoader) as? Long

        var vehicleModel: String? = par.readString()

        var vehicleModelYear: Int? = par.readValue(Int::class.java.classLoader) as? Int

        var vehicleDisplacement: String? = par.readString()

        var vehicleFuelType: String? = par.readString()

        var vehicleBrandLogo: String? = par.readString()

        var vehicleImageUrl: String? = par.readString()

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {

            parcel.writeString(licensePlateNo)

            parcel.writeString(vin)

            parcel.writeString(chassisNo)

            parcel.writeString(vehicleBrandName)

            parcel.writeString(vehicleName)

            parcel.writeValue(vehicleMileage)

            parcel.writeString(vehicleModel)

            parcel.writeValue(vehicleModelYear)

            parcel.writeString(vehicleDisplacement)

            parcel.writeString(vehicleFuelType)

            parcel.writeString(vehicleBrandLogo)

            parcel.writeString(vehicleImageUrl)
        }

        companion object CREATOR : Parcelable.Creator<VehicleInfo> {
            override fun createFromParcel(parcel: Parcel): VehicleInfo {
                return VehicleInfo(parcel)
            }

            override fun newArray(size: Int): Array<VehicleInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    private constructor(parcel: Parcel) : this() {
        // A null list on the wire becomes an empty list, so serviceRecords is never null after
        // unparceling.
        serviceRecords = parcel.createTypedArrayList(ServiceDetail.CREATOR) ?: ArrayList()
        // Reads back whatever writeParcelable stored, including null when no vehicle was set.
        vehicleInfo = parcel.readParcelable(VehicleInfo::class.java.classLoader)
        hasObservers = parcel.readByte() == 1.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(serviceRecords)
        dest.writeParcelable(vehicleInfo, flags)
        // 1 marks true; any other value reads back as false
        dest.writeByte(if (hasObservers) 1 else 2.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderRecord> {
        override fun createFromParcel(parcel: Parcel): OrderRecord {
            return OrderRecord(parcel)
        }

        override fun newArray(size: Int): Array<OrderRecord?> {
            return arrayOfNulls(size)
        }
    }
}
