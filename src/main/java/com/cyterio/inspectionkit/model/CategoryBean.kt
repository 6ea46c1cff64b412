/*
 * Carries a category's id, name and groups across Android parcels, reading them back in the order
 * writeToParcel writes them.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import com.google.gson.JsonObject

class CategoryBean() : Parcelable {
    var id: String? = null
    var name: String? = null
    var groups: List<Template.GroupsBean>? = null
    /**
     * Never parcelled, so an instance rebuilt from a Parcel has this null.
     */
    val workflowOrders: JsonObject? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        // Rebuilds elements with GroupsBean's creator; a null list reads back as null.
        groups = parcel.createTypedArrayList(Template.GroupsBean)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeTypedList(groups)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Creator<CategoryBean> {
        override fun createFromParcel(parcel: Parcel): CategoryBean {
            return CategoryBean(parcel)
        }

        override fun newArray(size: Int): Array<CategoryBean?> {
            return arrayOfNulls(size)
        }
    }
}
