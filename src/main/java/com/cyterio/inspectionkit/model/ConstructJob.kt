/*
 * Models a job record with ids, names, timestamps, details, media and a loosely typed context, and
 * parcels it for passing between components. The context may hold a JobContext, a Gson
 * JsonElement, a JSON string or any other object. getJobContext turns each of these into a
 * JobContext on demand. writeToParcel flattens the context to JSON text, and the parcel
 * constructor keeps that text as a String. Reads and writes share one fixed field order, and
 * fields that are not parceled keep their declared defaults.
 */
package com.cyterio.inspectionkit.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonElement

class ConstructJob() : Parcelable {
    var id: Int = 0
    /**
     * isCustom starts true but, when read from a parcel, it is overwritten by the second-to-last
     * byte.
     */
    var isCustom = true
    var orgId: Int = 0
    var storeId: Int = 0
    var taskId: Int = 0
    var name: String? = null
    var label: String? = null
    var status: Int = 0
    var commitId: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var startedAt: String? = null
    var finishedAt: String? = null
    var remark: String? = null
    var groupId: Int = 0
    var groupName: String? = null
    var teamId: Int = 0
    var teamName: String? = null
    var technicianId: Int = 0
    var technicianName: String? = null

    var details: List<JobDetail>? = null

    var medias: ArrayList<JobData>? = null

    /**
     * The context is typed as Any so it can hold whatever form it arrived in; read it through
     * getJobContext or jobContext rather than by casting.
     */
    var context: Any? = null

    /**
     * contextSaved is not written to the parcel, and neither is saveOnly, so a copy made through a
     * parcel has both reset to false.
     */
    var contextSaved = false

    var isFirst = false

    var saveOnly = false

    /**
     * Any Gson parse or conversion failure is caught by runCatching and returns null, so a
     * malformed string gives the same result as having no context.
     */
    fun getJobContext(): JobContext? {
        return kotlin.runCatching {
            when (context) {
                is JobContext -> context as JobContext
                is JsonElement -> Gson().fromJson(context as JsonElement, JobContext::class.java)
                is String -> Gson().fromJson(context as String, JobContext::class.java)
                null -> null
                else -> {
                    // any other object is converted through a JSON tree
                    Gson().fromJson(Gson().toJsonTree(context), JobContext::class.java)
                }
            }
        }.getOrNull()
    }

    /** [getJobContext] in property form. */
    @get:JvmName("jobContext")
    val jobContext: JobContext?
        get() = getJobContext()

    companion object CREATOR : Parcelable.Creator<ConstructJob> {
        override fun createFromParcel(parcel: Parcel): ConstructJob {
            return ConstructJob(parcel)
        }

        override fun newArray(size: Int): Array<ConstructJob?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The reads must match writeToParcel field for field: the ints and strings come first, then
     * the two typed lists, the context text and the two flag bytes.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        orgId = parcel.readInt()
        storeId = parcel.readInt()
        taskId = parcel.readInt()
        name = parcel.readString()
        label = parcel.readString()
        status = parcel.readInt()
        commitId = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        startedAt = parcel.readString()
        finishedAt = parcel.readString()
        remark = parcel.readString()
        groupId = parcel.readInt()
        groupName = parcel.readString()
        teamId = parcel.readInt()
        teamName = parcel.readString()
        technicianId = parcel.readInt()
        technicianName = parcel.readString()
        details = parcel.createTypedArrayList(JobDetail)
        medias = parcel.createTypedArrayList(JobData)
        // After a parcel round trip context is always a String, the JSON text of what was
        // written, so getJobContext has to parse it; a null context comes back as the text "null".
        context = parcel.readString()
        isCustom = parcel.readByte() != 0.toByte()
        isFirst = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(orgId)
        parcel.writeInt(storeId)
        parcel.writeInt(taskId)
        parcel.writeString(name)
        parcel.writeString(label)
        parcel.writeInt(status)
        parcel.writeString(commitId)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(startedAt)
        parcel.writeString(finishedAt)
        parcel.writeString(remark)
        parcel.writeInt(groupId)
        parcel.writeString(groupName)
        parcel.writeInt(teamId)
        parcel.writeString(teamName)
        parcel.writeInt(technicianId)
        parcel.writeString(technicianName)
        parcel.writeTypedList(details)
        parcel.writeTypedList(medias)
        // context is stored as JSON text, so it survives only as text, and this order must
        // mirror the constructor's reads exactly.
        parcel.writeString(if (context is String || context is JsonElement) context.toString() else Gson().toJson(context))
        parcel.writeByte(if (isCustom) 1 else 0)
        parcel.writeByte(if (isFirst) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
