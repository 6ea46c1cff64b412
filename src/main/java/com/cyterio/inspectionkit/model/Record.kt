/*
 * Holds one record of a service visit: identifiers, plate number and VIN, organization and store,
 * agent, order, task and report numbers, vehicle, mileage, several time strings and a remark. It
 * is carried between Android components as a Parcelable. Eighteen nullable strings and two ints
 * are written in one fixed order, and the Parcel constructor reads them back in exactly that
 * order.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 养车记录
 */
class Record() : Parcelable {
    var _id: String? = null
    var type: String? = null
    var licensePlateNo: String? = null
    var  vin: String? = null
    var  orgId =0
    var  storeId=0
    var  organizationName: String? = null
    var  storeName: String? = null
    var  serviceAgentName: String? = null
    var  orderNo: String? = null
    var  taskNo: String? = null
    var  reportNo: String? = null
    var  vehicleName: String? = null
    var  vehicleBrand: String? = null

    /**
     * Mileage and every time field are kept as strings, as received, and are not parsed.
     */
    var  mileage: String? = null
    var  serviceTime: String? = null
    var  orderedAt: String? = null
    var  finishedAt: String? = null

    var  createdAt: String? = null
    var  remark: String? = null

    /**
     * Reads must mirror writeToParcel one for one: orgId and storeId are the only ints, and they
     * sit after vin. Reading them as strings, or in another position, shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        _id = parcel.readString()
        type = parcel.readString()
        licensePlateNo = parcel.readString()
        vin= parcel.readString()
        orgId= parcel.readInt()
        storeId = parcel.readInt()
        organizationName= parcel.readString()
        storeName = parcel.readString()
        serviceAgentName = parcel.readString()
        orderNo= parcel.readString()
        taskNo= parcel.readString()
        reportNo = parcel.readString()
        vehicleName = parcel.readString()
        vehicleBrand= parcel.readString()
        mileage= parcel.readString()
        serviceTime= parcel.readString()
        orderedAt= parcel.readString()
        finishedAt= parcel.readString()
        createdAt= parcel.readString()
        remark= parcel.readString()
    }

    /**
     * Any field added here must be added at the same position in the Parcel constructor, or
     * existing readers will misread the rest of the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(type)
        parcel.writeString(licensePlateNo)
        parcel.writeString(vin)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeString(organizationName)
        parcel.writeString(storeName)
        parcel.writeString(serviceAgentName)
        parcel.writeString(orderNo)
        parcel.writeString(taskNo)
        parcel.writeString(reportNo)
        parcel.writeString(vehicleName)
        parcel.writeString(vehicleBrand)
        parcel.writeString(mileage)
        parcel.writeString(serviceTime)
        parcel.writeString(orderedAt)
        parcel.writeString(finishedAt)
        parcel.writeString(createdAt)
        parcel.writeString(remark)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the framework finds it as the class's static CREATOR
     * field.
     */
    companion object CREATOR : Parcelable.Creator<Record> {
        override fun createFromParcel(parcel: Parcel): Record {
            return Record(parcel)
        }

        override fun newArray(size: Int): Array<Record?> {
            return arrayOfNulls(size)
        }
    }
}
