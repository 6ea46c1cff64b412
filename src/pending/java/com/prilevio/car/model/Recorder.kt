/*
 * Holds one inspection record: a vehicle id, plate number, check time and counts of items per
 * result class, with parcel support. Instances rebuilt from a Parcel go through CREATOR because
 * the Parcel constructor is private.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class Recorder() : Parcelable {
    //    车架号
    var id: String? = null
    //    车牌号
    var carNumber: String? = null
    //    检测日期
    var createTime = 0L
    //    实例
    var instance = 0
    //    危险
    var critical = 0
    //    异常
    var unusual = 0
    //    正常
    var normal = 0

    /**
     * Writes two strings, a Long and four Ints, and the private constructor reads them in this
     * same order. createTime needs writeLong and readLong to keep its full 64 bits.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(carNumber)
        dest.writeLong(createTime)
        dest.writeInt(instance)
        dest.writeInt(critical)
        dest.writeInt(unusual)
        dest.writeInt(normal)
    }

    override fun describeContents() = 0

    /**
     * Reachable only through CREATOR, so Parcel rebuilding has a single entry point.
     */
    private constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        carNumber = parcel.readString()
        createTime = parcel.readLong()
        instance = parcel.readInt()
        critical = parcel.readInt()
        unusual = parcel.readInt()
        normal = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Recorder> = object : Parcelable.Creator<Recorder> {
            override fun createFromParcel(source: Parcel): Recorder {
                return Recorder(source)
            }

            override fun newArray(size: Int): Array<Recorder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
