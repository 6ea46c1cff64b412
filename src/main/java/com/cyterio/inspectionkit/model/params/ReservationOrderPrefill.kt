/*
 * Flattens the order prefill taken from a reservation into a Parcel and rebuilds it. The read side
 * in CREATOR mirrors writeToParcel field by field, so the two must always change together.
 * Nullable strings go straight through writeString, while nullable numbers get an int presence
 * flag before their value. Items are written as a count, followed by each item through its own
 * writeToParcel and CREATOR.
 */
package com.cyterio.inspectionkit.model.params

import android.os.Parcel
import android.os.Parcelable

/**
 * Prefill data used when creating an order from a reservation.
 */
data class ReservationOrderPrefill(
    val reservationId: String,
    val expectedArrivalAt: String,

    val licensePlateNo: String,
    val vin: String?,
    val vehicleName: String,
    val vehicleModel: String,
    val vehicleBrandName: String,
    val vehicleManufacturer: String?,
    val vehicleModelYear: String?,
    val vehicleDisplacement: String?,
    val vehicleTrimLevel: String?,
    val vehicleFuelType: String?,

    val mileage: Long?,

    val customerName: String?,
    val customerMobile: String?,
    val customerType: Int?,

    val serviceAgentId: Int?,
    val serviceAgentName: String?,

    val tags: List<String>,
    val remark: String?,

    val items: List<ReservationOrderItemPrefill>
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reservationId)
        dest.writeString(expectedArrivalAt)
        dest.writeString(licensePlateNo)
        dest.writeString(vin)
        dest.writeString(vehicleName)
        dest.writeString(vehicleModel)
        dest.writeString(vehicleBrandName)
        dest.writeString(vehicleManufacturer)
        dest.writeString(vehicleModelYear)
        dest.writeString(vehicleDisplacement)
        dest.writeString(vehicleTrimLevel)
        dest.writeString(vehicleFuelType)

        // A non-null mileage such as 1200 writes 1 and then 1200L, while null writes only 0. The
        // reader takes the long only after a non-zero flag.
        if (mileage != null) { dest.writeInt(1); dest.writeLong(mileage) } else { dest.writeInt(0) }
        dest.writeString(customerName)
        dest.writeString(customerMobile)
        // customerType and serviceAgentId each use the same flag-then-int pattern, so a null costs
        // one int and a value costs two.
        if (customerType != null) { dest.writeInt(1); dest.writeInt(customerType) } else { dest.writeInt(0) }

        if (serviceAgentId != null) { dest.writeInt(1); dest.writeInt(serviceAgentId) } else { dest.writeInt(0) }
        dest.writeString(serviceAgentName)

        // The reader restores tags with createStringArrayList and asserts the result is non-null.
        dest.writeStringList(tags)
        dest.writeString(remark)

        // The count goes first so the reader knows how many items to parse; for example, two items
        // write 2 and then each item's fields in turn.
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
    }
    override fun describeContents() = 0
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReservationOrderPrefill> = object : Parcelable.Creator<ReservationOrderPrefill> {
            // The arguments are positional and consumed in write order. Required strings use !!,
            // so a null in any of those slots throws NullPointerException.
            override fun createFromParcel(source: Parcel) = ReservationOrderPrefill(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readLong() else null,
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                source.createStringArrayList()!!,
                source.readString(),
                run {
                    // This reads the count written by writeToParcel, and a count of 0 yields an
                    // empty list. Each item parse must consume exactly what that item wrote, or
                    // every later item is misread.
                    val count = source.readInt()
                    (0 until count).map {
                        ReservationOrderItemPrefill.CREATOR.createFromParcel(source)
                    }
                }
            )
            override fun newArray(size: Int) = arrayOfNulls<ReservationOrderPrefill>(size)
        }
    }
}
