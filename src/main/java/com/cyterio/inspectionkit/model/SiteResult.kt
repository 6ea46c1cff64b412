/*
 * Carries the recorded outcome of inspecting one site and passes it through a Parcel. The outcome
 * includes identifiers, status and levels, technician and timing, per-item results, custom issues
 * and media. The Parcel constructor must read fields in the same order writeToParcel writes them,
 * including the trailing block from visibleType through customIssues. getMedias flattens the media
 * attached to the item results into one list, and tags each entry with this result's siteId.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable

class SiteResult() : Parcelable {
    var id: Int = 0
    var orgId = 0
    var storeId = 0

    //ids
    var taskId = 0//task_site
    var siteId = 0//system site_base
    var itemId = 0

    var commitId: String? = null
    var name: String? = null
    var siteName: String? = null // 项目名默认系统name
    var status: String? = null//的状态，必选正常/异常/不适用/未检测
    var abnormalLevel = 0// 异常等级0/1/2/3（0未检测，1轻微，2中度，3严重）
    var severityLevel = 0// 严重等级0/1/2（默认0，1建议，2必修）
    var technicianId = 0
    var technicianName: String? = null
    var startedAt: String? = null
    var finishedAt: String? = null
    var remark: String? = null

    var inspectedSiteItems: List<ItemResult>? = null

    var visibleType = 0 // 0 异常才显示到报告单，1 总是显示
    var inspectionType = 0//十个项目1基础检查，2动力系统检查，3底盘检查，4车身检查，5电器检查，6视频检查，7路试检查，8空调检查，9外观检查，10附件检查
    var flowId: String? = null
    var customIssues: List<CustomIssue> = emptyList() //检测自定义
    var medias: List<MediaInfo> = emptyList()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(orgId)
        dest.writeInt(storeId)
        dest.writeInt(taskId)
        dest.writeInt(siteId)
        dest.writeInt(itemId)
        dest.writeString(commitId)
        dest.writeString(name)
        dest.writeString(siteName)
        dest.writeString(status)
        dest.writeInt(abnormalLevel)
        dest.writeInt(severityLevel)
        dest.writeInt(technicianId)
        dest.writeString(technicianName)
        dest.writeString(startedAt)
        dest.writeString(finishedAt)
        dest.writeString(remark)
        // Unlike medias, this list has no empty fallback on reading. If it is null when written,
        // createTypedArrayList returns null, so it stays null after a round trip.
        dest.writeTypedList(inspectedSiteItems)

        dest.writeInt(visibleType)
        dest.writeInt(inspectionType)
        dest.writeString(flowId)
        dest.writeTypedList(medias)
        // customIssues goes through writeList rather than writeTypedList, so each element is
        // written as a generic value. It must be matched by readList after medias has been read.
        dest.writeList(customIssues)
    }

    constructor(par: Parcel) : this() {
        id = par.readInt()
        orgId = par.readInt()
        storeId = par.readInt()
        taskId = par.readInt()
        siteId = par.readInt()
        itemId = par.readInt()
        commitId = par.readString()
        name = par.readString()
        siteName = par.readString()
        status = par.readString()
        abnormalLevel = par.readInt()
        severityLevel = par.readInt()
        technicianId = par.readInt()
        technicianName = par.readString()
        startedAt = par.readString()
        finishedAt = par.readString()
        remark = par.readString()
        inspectedSiteItems = par.createTypedArrayList(ItemResult.CREATOR)

        visibleType = par.readInt()
        inspectionType = par.readInt()
        flowId = par.readString()
        medias = par.createTypedArrayList(MediaInfo.CREATOR) ?: emptyList()
        // readList appends into the fresh ArrayList. CustomIssue's class loader is passed so that
        // parcelled elements of that class can be resolved.
        customIssues = ArrayList<CustomIssue>().also { par.readList(it, CustomIssue::class.java.classLoader) }
    }

    companion object CREATOR : Parcelable.Creator<SiteResult> {
        override fun createFromParcel(parcel: Parcel): SiteResult {
            return SiteResult(parcel)
        }

        override fun newArray(size: Int): Array<SiteResult?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Collects the media of every item into a new list, setting this result's siteId as each
     * one's taskSiteId. Returns an empty list when inspectedSiteItems is null and skips items
     * whose medias is null.
     */
    fun getMedias(): ArrayList<MediaBase> {
        val mediaList = arrayListOf<MediaBase>()
        this.inspectedSiteItems?.forEach {
            it.medias?.forEach { m ->
                m.taskSiteId = siteId
                mediaList.add(m)
            }
        }
        return mediaList
    }
}
