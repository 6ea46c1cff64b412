/*
 * Carries one user-to-app record with its organisation and store details as an immutable data
 * class, and makes it Parcelable so it can travel in Intents or Bundles. writeToParcel flattens
 * the fields in declaration order, and CREATOR rebuilds them by reading the same sequence back.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

data class PlatformUserApp(
    val id: String?,
    val userId: String?,
    val appId: String?,
    val appName: String?,
    val orgName: String?,
    val orgShortName: String?,
    val storeName: String?,
    val scope: String?,
    val appTitle: String?,
    val orgId: Int,
    val storeId: Int,
    val enabled: Boolean,
    val isDefault: Boolean,
    val createdAt: String?,
    val updatedAt: String?,
    val lastActiveAt: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlatformUserApp> {
            // Reads must match writeToParcel exactly: nine strings, two ints, two booleans stored
            // as ints, then three strings. Reordering either side shifts every later field.
            override fun createFromParcel(parcel: Parcel): PlatformUserApp {
                return PlatformUserApp(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PlatformUserApp?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(appId)
        parcel.writeString(appName)
        parcel.writeString(orgName)
        parcel.writeString(orgShortName)
        parcel.writeString(storeName)
        parcel.writeString(scope)
        parcel.writeString(appTitle)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        // Booleans go out as 1 or 0 and come back true for any nonzero int.
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeInt(if (isDefault) 1 else 0)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(lastActiveAt)
    }
}
