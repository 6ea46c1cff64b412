/*
 * Carries the targeting rules attached to a release and parcels them for AppVersionUpdatePolicy.
 * The rules are organisation, store, user and manufacturer lists, an API range, a Huawei target
 * version and a version to skip. createFromParcel reads exactly the sequence that writeToParcel
 * writes.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

data class AppVersionMetadata(
    val updateType: String? = null,
    val orgCids: List<String> = emptyList(),
    val storeIds: List<String> = emptyList(),
    val ignoreVersion: String? = null,                 // 本地版本与其相同时不更新
    val userWhitelist:List<String> = emptyList(),

    // 华为信息
    val huaweiVersion: String? = null,
    val manufacturerList: List<String> = emptyList(),      // 厂商白名单

    val deviceApiRange: List<Int> = emptyList(),           // [最小 API, 最大 API]
) : Parcelable {
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppVersionMetadata> {
        override fun createFromParcel(parcel: Parcel): AppVersionMetadata {
            val updateType = parcel.readString()
            // writeStringList always receives a non-null list from this class, so the !! holds for
            // parcels it produced.
            val orgCids = parcel.createStringArrayList()!!
            val storeIds = parcel.createStringArrayList()!!
            val ignoreVersion = parcel.readString()
            val userWhitelist = parcel.createStringArrayList()!!
            val huaweiVersion = parcel.readString()
            val manufacturerList = parcel.createStringArrayList()!!
            // The API range is stored as a count followed by each value. For example, [21, 34] is
            // written as 2, 21, 34 and read back with two readInt calls.
            val deviceApiRange = mutableListOf<Int>()
            val size = parcel.readInt()
            repeat(size) { deviceApiRange.add(parcel.readInt()) }

            return AppVersionMetadata(
                updateType,
                orgCids,
                storeIds,
                ignoreVersion,
                userWhitelist,
                huaweiVersion,
                manufacturerList,
                deviceApiRange,
            )
        }

        override fun newArray(size: Int): Array<AppVersionMetadata?> = arrayOfNulls(size)
    }

    /**
     * Any change to this write order must be mirrored in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(updateType)
        parcel.writeStringList(orgCids)
        parcel.writeStringList(storeIds)
        parcel.writeString(ignoreVersion)
        parcel.writeStringList(userWhitelist)
        parcel.writeString(huaweiVersion)
        parcel.writeStringList(manufacturerList)
        parcel.writeInt(deviceApiRange.size)
        deviceApiRange.forEach { parcel.writeInt(it) }
    }
}
