/*
 * Immutable data class of user profile fields, each defaulting to zero or null, that can be passed
 * through an Android Parcel. writeToParcel writes all fourteen properties in constructor order.
 * The Parcel constructor passes its reads straight into the primary constructor by position, so
 * the two sequences must stay aligned, and CREATOR links them to the framework.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

data class WxUserInfo(
    val id: Long = 0,
    val bindType: String? = null,
    val userId: Long = 0,
    val appId: String? = null,
    val city: String? = null,
    val country: String? = null,
    val headimgurl: String? = null,
    val language: String? = null,
    val nickname: String? = null,
    val openid: String? = null,
    val privilege: List<String>? = null,
    val province: String? = null,
    val sex: Int = 0,
    val unionid: String? = null
):Parcelable {
    /**
     * Arguments are matched by position, not by name. id and userId are both longs and most
     * entries are strings, so a swapped pair would still compile and silently mix values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(bindType)
        parcel.writeLong(userId)
        parcel.writeString(appId)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(headimgurl)
        parcel.writeString(language)
        parcel.writeString(nickname)
        parcel.writeString(openid)
        // writeStringList stores a null marker for a null list, and createStringArrayList returns
        // null for that marker, so a missing privilege list stays null instead of becoming empty.
        parcel.writeStringList(privilege)
        parcel.writeString(province)
        parcel.writeInt(sex)
        parcel.writeString(unionid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WxUserInfo> {
        override fun createFromParcel(parcel: Parcel): WxUserInfo {
            return WxUserInfo(parcel)
        }

        override fun newArray(size: Int): Array<WxUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
