/*
 * Holds version and publishing metadata as nullable strings, with Gson annotations for JSON
 * mapping and Parcelable support for passing copies between Android components. The Parcel
 * constructor reads the twelve fields in exactly the order writeToParcel writes them, and CREATOR
 * calls that constructor to rebuild a copy.
 */
package com.prilevio.car.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AppVersionInfo() : Parcelable {
    var version: String? = null
    var versionStr: String? = null
    var description: String? = null
    var changeLog: String? = null
    var commitHash: String? = null
    var branch: String? = null
    /**
     * package is a Kotlin keyword, so the JSON key package is bound to packageX through this Gson
     * annotation.
     */
    @SerializedName("package")
    var packageX: String? = null
    var author: String? = null
    var publisherUserName: String? = null
    var publisherEmail: String? = null
    var timestamp: String? = null
    var changeLogContents: String? = null

    /**
     * Adding or reordering a field must change this and writeToParcel together, because parcel
     * values are positional and a mismatch shifts every later string.
     */
    constructor(parcel: Parcel) : this() {
        version = parcel.readString()
        versionStr = parcel.readString()
        description = parcel.readString()
        changeLog = parcel.readString()
        commitHash = parcel.readString()
        branch = parcel.readString()
        packageX = parcel.readString()
        author = parcel.readString()
        publisherUserName = parcel.readString()
        publisherEmail = parcel.readString()
        timestamp = parcel.readString()
        changeLogContents = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(versionStr)
        parcel.writeString(description)
        parcel.writeString(changeLog)
        parcel.writeString(commitHash)
        parcel.writeString(branch)
        parcel.writeString(packageX)
        parcel.writeString(author)
        parcel.writeString(publisherUserName)
        parcel.writeString(publisherEmail)
        parcel.writeString(timestamp)
        parcel.writeString(changeLogContents)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable lookup finds a static CREATOR field on the class.
     */
    companion object CREATOR : Parcelable.Creator<AppVersionInfo> {
        override fun createFromParcel(parcel: Parcel): AppVersionInfo {
            return AppVersionInfo(parcel)
        }

        override fun newArray(size: Int): Array<AppVersionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
