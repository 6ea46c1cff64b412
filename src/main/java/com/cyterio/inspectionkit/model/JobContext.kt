/*
 * Bundles a job's version, category, saved flag, procedure lists, resolved strings and product
 * confirmation, and flattens them to a Parcel in one fixed order that the Parcel constructor reads
 * back field by field. CREATOR calls that constructor, so any added field must be written and read
 * at the same position in both methods.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class JobContext() : Parcelable {
    /**
     * 版本
     */
    var version: String? = null

    /**
     * 作业类别
     */
    var category: String? = null

    /**
     * 是否已保存
     */
    var saved: Boolean = false

    var procedures: List<ProceduresBean>? = null

    /**
     * 默认项目列表
     */
    var defaultProcedures: List<ProceduresBean>? = null

    var resolved: List<String>? = null

    /**
     * 产品确认信息
     */
    var productConfirmation: ProductConfirmation? = null

    constructor(parcel: Parcel) : this() {
        version = parcel.readString()
        category = parcel.readString()
        saved = parcel.readByte() != 0.toByte()
        // Restores the declared List as an ArrayList built by ProceduresBean.CREATOR, and a null
        // list written reads back as null.
        procedures = parcel.createTypedArrayList(ProceduresBean.CREATOR)
        defaultProcedures = parcel.createTypedArrayList(ProceduresBean.CREATOR)
        // Reads the list written by writeStringList, which must stay just before
        // productConfirmation in both methods.
        resolved = parcel.createStringArrayList()
        productConfirmation = parcel.readParcelable(ProductConfirmation::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(category)
        parcel.writeByte(if (saved) 1 else 0)
        parcel.writeTypedList(procedures)
        parcel.writeTypedList(defaultProcedures)
        parcel.writeStringList(resolved)
        parcel.writeParcelable(productConfirmation, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobContext> {
        override fun createFromParcel(parcel: Parcel): JobContext {
            return JobContext(parcel)
        }

        override fun newArray(size: Int): Array<JobContext?> {
            return arrayOfNulls(size)
        }
    }

}
