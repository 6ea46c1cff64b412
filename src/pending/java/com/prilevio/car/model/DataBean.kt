/*
 * Carries a data type string and its data string across Android Parcel boundaries, where the
 * parcel constructor and writeToParcel handle the two strings in the same fixed order.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

/**
 * verify数据设备返回的，上传数据data
 */
class DataBean() : Parcelable {
    var dataType: String? = null
    var data: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dataType)
        parcel.writeString(data)
    }

    /**
     * The read order must match writeToParcel, dataType then data, or the two values swap on
     * restore.
     */
    private constructor(parcel: Parcel) : this() {
        dataType = parcel.readString()
        data = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataBean> {
        override fun createFromParcel(parcel: Parcel): DataBean {
            return DataBean(parcel)
        }

        override fun newArray(size: Int): Array<DataBean?> {
            return arrayOfNulls(size)
        }
    }

}
