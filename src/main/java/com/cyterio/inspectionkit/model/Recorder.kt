/*
 * Holds a short record summary, an id, car number, creation time as a long and four int counts,
 * and carries it between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor use one fixed field order.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 记录
 */
class Recorder() : Parcelable {
     var id: String? = null
    var carNumber: String? = null
    var createTime = 0L
    var instance = 0
    var critical = 0
    var unusual = 0
    var normal = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(carNumber)
        dest.writeLong(createTime)
        dest.writeInt(instance)
        dest.writeInt(critical)
        dest.writeInt(unusual)
        dest.writeInt(normal)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Private, so outside code can build an instance from a Parcel only through CREATOR.
     * createTime must be read with readLong, because it was written as eight bytes.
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
        val CREATOR: Parcelable.Creator<Recorder?> = object : Parcelable.Creator<Recorder?> {
            override fun createFromParcel(source: Parcel): Recorder? {
                return Recorder(source)
            }

            override fun newArray(size: Int): Array<Recorder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
