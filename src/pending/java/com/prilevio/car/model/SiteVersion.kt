/*
 * Carries three integers, system, org and store, through an Android Parcel. Instances come from
 * CREATOR, because the constructor is protected and needs a Parcel.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

class SiteVersion protected constructor(p: Parcel) : Parcelable {
    var system: Int = 0
    var org: Int = 0
    var store: Int = 0

    /**
     * Reads must keep the write order: all three are Int, so a swap would silently exchange
     * values.
     */
    init {
        this.system = p.readInt()
        this.org = p.readInt()
        this.store = p.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(system)
        parcel.writeInt(org)
        parcel.writeInt(store)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SiteVersion> {
        override fun createFromParcel(parcel: Parcel): SiteVersion {
            return SiteVersion(parcel)
        }

        override fun newArray(size: Int): Array<SiteVersion?> {
            return arrayOfNulls(size)
        }

    }
}
