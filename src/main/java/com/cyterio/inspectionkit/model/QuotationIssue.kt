/*
 * Carries one finding, from a site item or a custom issue, through Android parcels together with
 * its media and its pick state. key gives each finding a text identity. A custom issue "a1" yields
 * "custom:a1", and a null id yields "custom:null". Site 3, item 7 titled "Brake" yields
 * "site:3:7:Brake", and a null title leaves the last part empty.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An inspection finding a quotation subject answers: a site item's result with maintenance
 * advice, or a custom issue ([isCustomIssue]). [selected] is the pick in the issue lists.
 */
class QuotationIssue() : Parcelable {
    var title: String? = null
    var inspectionType: Int = 0
    /**
     * Decides which fields key reads: true uses customIssueId only, and false uses siteId, itemId
     * and title, so the fields of the other group can differ without changing key.
     */
    var isCustomIssue: Boolean = false
    var abnormalLevel: Int = 0
    var severityLevel: Int = 0
    var siteId: Int = 0
    var siteName: String? = null
    var itemId: Int = 0
    var itemName: String? = null
    var customIssueId: String? = null
    var maintenanceAdvice: String? = null
    var authorId: Int = 0
    var authorName: String? = null
    var inspectionResult: String? = null
    var defectiveClass: String? = null
    var remark: String? = null
    /**
     * An ArrayList, so the result of createTypedArrayList can be stored as is; a null list stays
     * null across a parcel.
     */
    var medias: ArrayList<MediaBase>? = null
    var selected: Boolean = false

    /** Identifies the finding: the custom issue, or the site item with its title. */
    val key: String
        get() = if (isCustomIssue) "custom:$customIssueId" else "site:$siteId:$itemId:${title.orEmpty()}"

    /**
     * Reads the eighteen fields in the order writeToParcel writes them, with medias and then
     * selected last; booleans travel as one byte each, and any non-zero byte reads back as true.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        inspectionType = parcel.readInt()
        isCustomIssue = parcel.readByte() != 0.toByte()
        abnormalLevel = parcel.readInt()
        severityLevel = parcel.readInt()
        siteId = parcel.readInt()
        siteName = parcel.readString()
        itemId = parcel.readInt()
        itemName = parcel.readString()
        customIssueId = parcel.readString()
        maintenanceAdvice = parcel.readString()
        authorId = parcel.readInt()
        authorName = parcel.readString()
        inspectionResult = parcel.readString()
        defectiveClass = parcel.readString()
        remark = parcel.readString()
        medias = parcel.createTypedArrayList(MediaBase.CREATOR)
        selected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(inspectionType)
        parcel.writeByte(if (isCustomIssue) 1 else 0)
        parcel.writeInt(abnormalLevel)
        parcel.writeInt(severityLevel)
        parcel.writeInt(siteId)
        parcel.writeString(siteName)
        parcel.writeInt(itemId)
        parcel.writeString(itemName)
        parcel.writeString(customIssueId)
        parcel.writeString(maintenanceAdvice)
        parcel.writeInt(authorId)
        parcel.writeString(authorName)
        parcel.writeString(inspectionResult)
        parcel.writeString(defectiveClass)
        parcel.writeString(remark)
        parcel.writeTypedList(medias)
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QuotationIssue> {
        override fun createFromParcel(parcel: Parcel): QuotationIssue = QuotationIssue(parcel)

        override fun newArray(size: Int): Array<QuotationIssue?> = arrayOfNulls(size)
    }
}
