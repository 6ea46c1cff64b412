/*
 * Holds three integers, system, org and store, and carries them through a Parcel in that order.
 * writeToParcel and the protected Parcel constructor must stay in step. That constructor is the
 * only one declared, so instances come from a Parcel through CREATOR.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class SiteVersion : Parcelable {
    var system: Int = 0
    var org: Int = 0
    var store: Int = 0

    protected constructor(parcel: Parcel) {
        system = parcel.readInt()
        org = parcel.readInt()
        store = parcel.readInt()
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
