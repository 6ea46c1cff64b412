/*
 * Holds a release record for an app version, filled from JSON through Gson field names and passed
 * between Android components as a Parcelable. The secondary constructor and writeToParcel form a
 * matched pair: they write and read every field in the same fixed order. The nested
 * AppVersionMetadata is carried last, as its own Parcelable. The CREATOR companion rebuilds an
 * instance by calling that constructor.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AppVersionInfo() : Parcelable {
    var bundleIdentifier: String? = null
    var version: String? = null
    var versionStr: String? = null
    var description: String? = null                   // 应用简介
    var changeLog: String? = null
    var commitHash: String? = null                    // Git Hash
    var branch: String? = null                        // 当前分支
    /**
     * Gson maps this property to the JSON key "package", which is a Kotlin keyword and cannot be
     * used directly as a property name.
     */
    @SerializedName("package") var packageX: String? = null
    var author: String? = null                        // 构建作者
    var publisherUserName: String? = null             // 发布人
    var publisherEmail: String? = null                // 发布人邮箱
    var timestamp: String? = null                     // 发布时间
    var changeLogContents: String? = null             // 更新说明
    var checksum: String? = null
    var prerelease: String? = null                    // 预发布标识
    var buildNumber: Int? = null                      // 构建号
    var metadata: AppVersionMetadata? = null

    /**
     * Fields are read by position, so this order must stay identical to writeToParcel. Adding or
     * moving a field on one side only shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        bundleIdentifier = parcel.readString()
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
        checksum = parcel.readString()
        prerelease = parcel.readString()
        // readValue pairs with writeValue, which records a type tag, so a null build number comes
        // back as null rather than zero.
        buildNumber = parcel.readValue(Int::class.java.classLoader) as? Int
        metadata = parcel.readParcelable(AppVersionMetadata::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bundleIdentifier)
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
        parcel.writeString(checksum)
        parcel.writeString(prerelease)
        parcel.writeValue(buildNumber)
        parcel.writeParcelable(metadata, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppVersionInfo> {
        override fun createFromParcel(parcel: Parcel): AppVersionInfo = AppVersionInfo(parcel)
        override fun newArray(size: Int): Array<AppVersionInfo?> = arrayOfNulls(size)
    }

}
