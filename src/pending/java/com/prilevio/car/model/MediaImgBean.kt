/*
 * Holds one image record tied to an organisation, store and vehicle (plate, vin, mileage), with
 * urls, titles, date and timestamp, and parcels it on its own without extending MediaBase.
 * Nullable numbers go through writeValue and readValue so that null survives the trip. Strings use
 * writeString and readString in the same order on both sides.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class MediaImgBean() : Parcelable {
    var _id: String? = null
    var orgId: Int? = null
    var storeId: Int? = null
    var licensePlateNo: String? = null
    var vin: String? = null
    var mileage: Int? = null
    var source: String? = null
    var type: String? = null
    var url: String? = null
    var coverUrl: String? = null
    var title: String? = null
    var subTitle: String? = null
    var dateRef: String? = null
    var timestamp: String? = null
    var urlWithAnnotation: String? = null

    constructor(parcel: Parcel) : this() {
        _id = parcel.readString()
        // readValue returns the boxed Integer or null as written, and as? keeps null instead of
        // throwing if anything else is read.
        orgId = parcel.readValue(Int::class.java.classLoader) as? Int
        storeId = parcel.readValue(Int::class.java.classLoader) as? Int
        licensePlateNo = parcel.readString()
        vin = parcel.readString()
        mileage = parcel.readValue(Int::class.java.classLoader) as? Int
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
        // writeValue stores a type tag before the value, so null and 0 stay distinct, which
        // writeInt could not do.
        parcel.writeValue(orgId)
        parcel.writeValue(storeId)
        parcel.writeString(licensePlateNo)
        parcel.writeString(vin)
        parcel.writeValue(mileage)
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

    companion object CREATOR : Parcelable.Creator<MediaImgBean> {
        override fun createFromParcel(parcel: Parcel): MediaImgBean {
            return MediaImgBean(parcel)
        }

        override fun newArray(size: Int): Array<MediaImgBean?> {
            return arrayOfNulls(size)
        }
    }
}
