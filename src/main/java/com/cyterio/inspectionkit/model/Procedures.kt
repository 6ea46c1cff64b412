/*
 * Holds a versioned, categorised set of procedures plus flags, and parcels nested ProceduresBean
 * lists through that type's own CREATOR. Fields are written and read in one fixed order, with
 * booleans stored as single bytes.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class Procedures() : Parcelable {

    var version: String? = null
    var category: String? = null
    var resolved: ArrayList<String>? = null
    var removable: Boolean = false
    /**
     * Defaults to true, so gallery picking is allowed unless a source sets it false.
     */
    var allowChooseMediaFromGallery: Boolean = true
    /**
     * Starts as an empty list while defaultProcedures starts null. A null list is written as null
     * and read back as null.
     */
    var procedures: List<ProceduresBean>? = ArrayList()
    var defaultProcedures: List<ProceduresBean>? = null

    constructor(parcel: Parcel) : this() {
        version = parcel.readString()
        category = parcel.readString()
        resolved = parcel.createStringArrayList()
        removable = parcel.readByte() != 0.toByte()
        allowChooseMediaFromGallery = parcel.readByte() != 0.toByte()
        procedures = parcel.createTypedArrayList(ProceduresBean.CREATOR)
        defaultProcedures = parcel.createTypedArrayList(ProceduresBean.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(category)
        parcel.writeStringList(resolved)
        parcel.writeByte(if (removable) 1 else 0)
        parcel.writeByte(if (allowChooseMediaFromGallery) 1 else 0)
        parcel.writeTypedList(procedures)
        parcel.writeTypedList(defaultProcedures)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The named companion compiles to a static CREATOR field, which Android needs in order to
     * rebuild Procedures.
     */
    companion object CREATOR : Parcelable.Creator<Procedures> {
        override fun createFromParcel(parcel: Parcel): Procedures {
            return Procedures(parcel)
        }

        override fun newArray(size: Int): Array<Procedures?> {
            return arrayOfNulls(size)
        }
    }
}
