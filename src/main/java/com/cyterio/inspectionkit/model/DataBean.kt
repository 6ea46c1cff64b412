/*
 * Parcelable pair of a data type string and its data string. The private Parcel constructor reads
 * them in the order writeToParcel writes them.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class DataBean() : Parcelable {

    var dataType: String? = null
    var data: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dataType)
        dest.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Backticks let the Kotlin keyword in serve as the parameter name.
     */
    private constructor(`in`: Parcel) : this() {
        dataType = `in`.readString()
        data = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<DataBean> {
        override fun createFromParcel(`in`: Parcel): DataBean {
            return DataBean(`in`)
        }

        override fun newArray(size: Int): Array<DataBean?> {
            return arrayOfNulls(size)
        }
    }

}
