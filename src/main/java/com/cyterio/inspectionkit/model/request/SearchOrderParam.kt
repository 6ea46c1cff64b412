/*
 * Gathers optional order-search filters (identifiers, vehicle and customer fields, status, mileage
 * and date ranges, keyword, tags) and moves them across an Android Parcel. All fields start null.
 * The Parcel constructor reads the fifteen fields in the order writeToParcel writes them, and the
 * nested ranges are written and read through RangeInt's and RangeString's own Parcelable code.
 */
package com.cyterio.inspectionkit.model.request

import android.os.Parcel
import android.os.Parcelable

class SearchOrderParam() : Parcelable {

    var orderNo: String? = null
    var licensePlateNo: String? = null
    var vin: String? = null
    var serviceAgentId: Int? = null
    var mileage: RangeInt? = null
    var vehicleBrandName: String? = null
    var vehicleModel: String? = null
    var vehicleFuelType: List<String>? = null
    var customerName: String? = null
    var customerPhone: String? = null
    var status: String? = null
    var createdAt: RangeString? = null
    var finishedAt: RangeString? = null
    var keyword: String? = null
    var tags: List<String>? = null

    /**
     * The stream carries no field names, so any change to field order or type must also be made in
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        orderNo = parcel.readString()
        licensePlateNo = parcel.readString()
        vin = parcel.readString()
        serviceAgentId = parcel.readValue(Int::class.java.classLoader) as? Int
        // The RangeInt class loader lets readParcelable find its CREATOR; a range written as null
        // reads back as null.
        mileage = parcel.readParcelable(RangeInt::class.java.classLoader)
        vehicleBrandName = parcel.readString()
        vehicleModel = parcel.readString()
        // createStringArrayList returns null when a null list was written.
        vehicleFuelType = parcel.createStringArrayList()
        customerName = parcel.readString()
        customerPhone = parcel.readString()
        status = parcel.readString()
        createdAt = parcel.readParcelable(RangeString::class.java.classLoader)
        finishedAt = parcel.readParcelable(RangeString::class.java.classLoader)
        keyword = parcel.readString()
        tags = parcel.createStringArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNo)
        parcel.writeString(licensePlateNo)
        parcel.writeString(vin)
        parcel.writeValue(serviceAgentId)
        // writeParcelable writes the class name before the range's fields, or a null marker when
        // mileage is null.
        parcel.writeParcelable(mileage, flags)
        parcel.writeString(vehicleBrandName)
        parcel.writeString(vehicleModel)
        parcel.writeStringList(vehicleFuelType)
        parcel.writeString(customerName)
        parcel.writeString(customerPhone)
        parcel.writeString(status)
        parcel.writeParcelable(createdAt, flags)
        parcel.writeParcelable(finishedAt, flags)
        parcel.writeString(keyword)
        parcel.writeStringList(tags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchOrderParam> {
        override fun createFromParcel(parcel: Parcel): SearchOrderParam {
            return SearchOrderParam(parcel)
        }

        override fun newArray(size: Int): Array<SearchOrderParam?> {
            return arrayOfNulls(size)
        }
    }
}
