/*
 * Holds one media image record, with vehicle, store and display fields, and lets Android pass it
 * between components as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds instances through that constructor. The selected
 * flag takes no part in this round trip, so a rebuilt copy always has selected false.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class MediaImgBean() :Parcelable {
    var _id: String? = null
    var orgId: Int = 0;
    var storeId: Int = 0;
    var licensePlateNo: String? = null;
    var vin: String? = null;
    var mileage: Int = 0;
    var source: String? = null;
    var type: String? = null;
    var url: String? = null;
    var coverUrl: String? = null;
    var title: String? = null;
    var subTitle: String? = null
    var dateRef: String? = null;
    var timestamp: String? = null;
    var urlWithAnnotation: String? = null;
    var selected: Boolean = false;
    /**
     * Reads must keep the same sequence and types as writeToParcel. Adding or moving a field on
     * one side only shifts every later value. readString returns null where null was written, so
     * nullable fields come back unchanged.
     */
    constructor(parcel: Parcel) : this() {
        _id = parcel.readString()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        licensePlateNo = parcel.readString()
        vin = parcel.readString()
        mileage = parcel.readInt()
        source = parcel.readString()
        type = parcel.readString()
        url = parcel.readString()
        coverUrl = parcel.readString()
        title = parcel.readString()
        subTitle = parcel.readString()
        dateRef = parcel.readString()
        timestamp = parcel.readString()
        urlWithAnnotation = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeString(licensePlateNo)
        parcel.writeString(vin)
        parcel.writeInt(mileage)
        parcel.writeString(source)
        parcel.writeString(type)
        parcel.writeString(url)
        parcel.writeString(coverUrl)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(dateRef)
        parcel.writeString(timestamp)
        parcel.writeString(urlWithAnnotation)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
     * up to unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<MediaImgBean> {
        override fun createFromParcel(parcel: Parcel): MediaImgBean {
            return MediaImgBean(parcel)
        }

        override fun newArray(size: Int): Array<MediaImgBean?> {
            return arrayOfNulls(size)
        }
    }


}
