/*
 * Carries a service's items and trouble codes across Android Parcels. The outer class writes both
 * lists with writeTypedList and reads them back with createTypedArrayList in the same order. Each
 * nested Item flattens its five strings one after another. The companion objects named CREATOR are
 * what the framework calls to rebuild either type, and a list left null comes back null rather
 * than empty.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class ServiceDetail() : Parcelable {
    var items: List<Item>? = null
    var troubleCodes: List<TroubleCode>? = null

    class Item() : Parcelable {
        var name: String? = null
        var label: String? = null
        var remark: String? = null
        var groupName: String? = null
        var teamName: String? = null

        /**
         * Reads must follow the exact order of writeToParcel. Swapping two reads would silently
         * put one string into the other field.
         */
        constructor(parcel: Parcel) : this() {
            name = parcel.readString()
            label = parcel.readString()
            remark = parcel.readString()
            groupName = parcel.readString()
            teamName = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(label)
            parcel.writeString(remark)
            parcel.writeString(groupName)
            parcel.writeString(teamName)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Because the companion is named CREATOR, Kotlin emits a static CREATOR field, which the
         * framework looks up when unparceling an Item.
         */
        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(parcel)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        items = parcel.createTypedArrayList(Item.CREATOR)
        // TroubleCode's companion object is passed as the creator for each trouble-code element.
        troubleCodes = parcel.createTypedArrayList(TroubleCode)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(items)
        parcel.writeTypedList(troubleCodes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceDetail> {
        override fun createFromParcel(parcel: Parcel): ServiceDetail {
            return ServiceDetail(parcel)
        }

        override fun newArray(size: Int): Array<ServiceDetail?> {
            return arrayOfNulls(size)
        }
    }
}
