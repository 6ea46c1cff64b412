/*
 * Turns several source models (tasks, service details, plan groups, vehicle plans, maintenance
 * plans, chat cards, last-service info and feed messages) into one Parcelable set of parameters
 * for opening a service record or a record list. Each factory fills only the fields its source has
 * and leaves the rest at their defaults. Two derived flags then report whether a single record can
 * be fetched by id and whether a record list can be queried. The tolerant JSON accessors at the
 * end let the feed-message factory read loosely typed payloads without throwing.
 */
package com.cyterio.inspectionkit.model.params

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem
import com.cyterio.inspectionkit.composeUI.feed.model.LeadLastServiceInfo
import com.cyterio.inspectionkit.model.MaintenancePlan
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanGroup
import com.cyterio.inspectionkit.model.ui.UIVehiclePlan
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem

/**
 * Every field is optional and defaults to null, except showList (false) and isMainTask (true), so
 * a factory that doesn't set isMainTask yields a main-task entry.
 */
data class ServiceRecordEntryParams(
    val showList: Boolean = false,
    val serviceRecordId: String? = null,
    val vin: String? = null,
    val licensePlateNo: String? = null,
    val taskNo: String? = null,
    val orderNo: String? = null,
    val isMainTask: Boolean = true,
    val updatedAt: String? = null,
    val finishedAt: String? = null,
    val recordListEndAt: String? = null,
    val vehicleName: String? = null,
    val vehicleBrandName: String? = null,
    val vehicleModel: String? = null,
    val vehicleBrandLogo: String? = null,
    val vehicleImageUrl: String? = null,
    val serviceAgentName: String? = null,
    val currentMileage: Int? = null,
) : Parcelable {

    /**
     * A whitespace-only id such as "  " counts as absent here, so this reads false.
     */
    val shouldQueryByRecordId: Boolean
        get() = !serviceRecordId.isNullOrBlank()

    /**
     * All three values must be non-blank; for example, a vin and plate without recordListEndAt
     * still reads false.
     */
    val canQueryRecordList: Boolean
        get() = !vin.isNullOrBlank() && !licensePlateNo.isNullOrBlank() && !recordListEndAt.isNullOrBlank()

    override fun describeContents(): Int = 0

    /**
     * The write order is the wire format: createFromParcel reads the same fields in exactly this
     * sequence, so adding, removing or reordering a field must be done in both places. Booleans
     * travel as 1 or 0 because they are written with writeInt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (showList) 1 else 0)
        parcel.writeString(serviceRecordId)
        parcel.writeString(vin)
        parcel.writeString(licensePlateNo)
        parcel.writeString(taskNo)
        parcel.writeString(orderNo)
        parcel.writeInt(if (isMainTask) 1 else 0)
        parcel.writeString(updatedAt)
        parcel.writeString(finishedAt)
        parcel.writeString(recordListEndAt)
        parcel.writeString(vehicleName)
        parcel.writeString(vehicleBrandName)
        parcel.writeString(vehicleModel)
        parcel.writeString(vehicleBrandLogo)
        parcel.writeString(vehicleImageUrl)
        parcel.writeString(serviceAgentName)
        // A presence flag precedes the mileage value
        if (currentMileage == null) {
            parcel.writeInt(0)
        } else {
            // Null mileage takes one int (0), while a mileage of 0 takes two ints (1, 0), so the
            // reader can tell null apart from zero.
            parcel.writeInt(1)
            parcel.writeInt(currentMileage)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceRecordEntryParams> =
            object : Parcelable.Creator<ServiceRecordEntryParams> {
                // Kotlin evaluates named arguments in the order they are written, so the order of
                // these lines is the read order and must match writeToParcel. For mileage, the
                // first readInt is the presence flag, and the second int is read only when that
                // flag is non-zero.
                override fun createFromParcel(parcel: Parcel): ServiceRecordEntryParams {
                    return ServiceRecordEntryParams(
                        showList = parcel.readInt() != 0,
                        serviceRecordId = parcel.readString(),
                        vin = parcel.readString(),
                        licensePlateNo = parcel.readString(),
                        taskNo = parcel.readString(),
                        orderNo = parcel.readString(),
                        isMainTask = parcel.readInt() != 0,
                        updatedAt = parcel.readString(),
                        finishedAt = parcel.readString(),
                        recordListEndAt = parcel.readString(),
                        vehicleName = parcel.readString(),
                        vehicleBrandName = parcel.readString(),
                        vehicleModel = parcel.readString(),
                        vehicleBrandLogo = parcel.readString(),
                        vehicleImageUrl = parcel.readString(),
                        serviceAgentName = parcel.readString(),
                        currentMileage = if (parcel.readInt() == 0) null else parcel.readInt(),
                    )
                }

                // Returns an array of the requested size filled with nulls, as the
                // Parcelable.Creator contract requires.
                override fun newArray(size: Int): Array<ServiceRecordEntryParams?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * With a null task, only showList and serviceRecordId are set and isMainTask stays true.
         * Both finishedAt and recordListEndAt fall back to updatedAt when finishedAt is null. A
         * mileage string such as "12,300" fails toIntOrNull and becomes null.
         */
        fun from(
            task: TaskInfo?,
            showList: Boolean = false,
            serviceRecordId: String? = null,
        ): ServiceRecordEntryParams {
            return ServiceRecordEntryParams(
                showList = showList,
                serviceRecordId = serviceRecordId,
                vin = task?.vin,
                licensePlateNo = task?.licensePlateNo,
                taskNo = task?.taskNo,
                orderNo = task?.orderNo,
                isMainTask = task?.isMainTask ?: true,
                updatedAt = task?.updatedAt,
                finishedAt = task?.finishedAt ?: task?.updatedAt,
                recordListEndAt = task?.finishedAt ?: task?.updatedAt,
                vehicleName = task?.vehicleName,
                vehicleBrandName = task?.vehicleBrandName,
                vehicleModel = task?.vehicleModel,
                vehicleBrandLogo = task?.vehicleBrandLogo,
                vehicleImageUrl = task?.vehicleImageUrl,
                serviceAgentName = task?.serviceAgentName,
                currentMileage = task?.vehicleMileage?.toIntOrNull(),
            )
        }

        /**
         * recordListEndAt is left null here, so canQueryRecordList reads false for these params.
         * finishedAt tries finishedAt, then createdAt, then updateAt, taking the first non-null
         * one.
         */
        fun from(record: ServiceDetail, showList: Boolean = false): ServiceRecordEntryParams {
            return ServiceRecordEntryParams(
                showList = showList,
                serviceRecordId = record._id,
                vin = record.vin,
                licensePlateNo = record.licensePlateNo,
                taskNo = record.taskNo,
                orderNo = record.orderNo,
                isMainTask = record.isMainRecord,
                updatedAt = record.updateAt,
                finishedAt = record.finishedAt ?: record.createdAt ?: record.updateAt,
                vehicleName = record.vehicleName,
                vehicleBrandName = record.vehicleBrand,
                vehicleModel = record.vehicleModel,
                vehicleBrandLogo = record.vehicleBrandLogo,
                vehicleImageUrl = record.vehicleImageUrl,
                serviceAgentName = record.serviceAgentName,
                currentMileage = record.mileage?.toIntOrNull(),
            )
        }

        /**
         * A blank group id is mapped to null, so shouldQueryByRecordId reads false instead of
         * seeing an empty string. When finishedAt is blank, both finishedAt and recordListEndAt
         * take createdAt; for example, finishedAt "" and createdAt "T" give "T" for both.
         */
        fun from(group: UIMaintenancePlanGroup): ServiceRecordEntryParams {
            return ServiceRecordEntryParams(
                showList = true,
                serviceRecordId = group.serviceRecordId.ifBlank { null },
                vin = group.vin,
                licensePlateNo = group.licensePlateNo,
                taskNo = group.taskNo,
                orderNo = group.orderNo,
                finishedAt = group.finishedAt.ifBlank { group.createdAt },
                recordListEndAt = group.finishedAt.ifBlank { group.createdAt },
                vehicleName = group.vehicleName,
                vehicleBrandName = group.vehicleBrandName,
                vehicleModel = group.vehicleModel,
                serviceAgentName = group.sourceSaName,
                currentMileage = group.currentMileage,
            )
        }

        /**
         * Only order, plate, name, agent and mileage are carried. With no record id, vin or list
         * end time, both derived flags read false, and finishedAt holds the order time.
         */
        fun from(plan: UIVehiclePlan): ServiceRecordEntryParams {
            return ServiceRecordEntryParams(
                showList = true,
                orderNo = plan.orderNo,
                licensePlateNo = plan.licensePlateNo,
                finishedAt = plan.orderAt,
                vehicleName = plan.vehicleName,
                serviceAgentName = plan.sourceSaName,
                currentMileage = plan.currentMileage,
            )
        }

        /**
         * finishedAt takes the plan's creation time, and recordListEndAt stays null.
         */
        fun from(plan: MaintenancePlan): ServiceRecordEntryParams {
            return ServiceRecordEntryParams(
                showList = true,
                serviceRecordId = plan.serviceRecordId,
                vin = plan.vin,
                licensePlateNo = plan.licensePlateNo,
                taskNo = plan.taskNo,
                orderNo = plan.orderNo,
                finishedAt = plan.createdAt,
                vehicleName = plan.vehicleName,
                vehicleBrandName = plan.vehicleBrandName,
                vehicleModel = plan.vehicleModel,
                serviceAgentName = plan.sourceSaName,
                currentMileage = plan.currentMileage,
            )
        }

        /**
         * The card title goes into licensePlateNo and the brand text into vehicleName. showList
         * keeps its default of false.
         */
        fun from(card: ChatConversationTaskCardItem): ServiceRecordEntryParams {
            return ServiceRecordEntryParams(
                serviceRecordId = card.serviceRecordId,
                licensePlateNo = card.title,
                taskNo = card.taskNo,
                orderNo = card.orderNo,
                vehicleName = card.brandText,
                vehicleBrandLogo = card.brandLogo,
                serviceAgentName = card.advisorText,
            )
        }

        /**
         * Returns null when the id is null or blank; for example, "  " yields null, and no params
         * are built without a record id.
         */
        fun from(lastService: LeadLastServiceInfo): ServiceRecordEntryParams? {
            val serviceRecordId = lastService.serviceRecordId?.takeIf { it.isNotBlank() } ?: return null
            return ServiceRecordEntryParams(
                serviceRecordId = serviceRecordId,
                taskNo = lastService.taskNo,
                finishedAt = lastService.orderedAt,
                serviceAgentName = lastService.serviceAgentName,
                currentMileage = lastService.mileage,
            )
        }

        /**
         * Record references come from the nested "refs" object, while vehicle and timing fields
         * come from the top level of params. A missing params object returns null straight away.
         */
        fun fromFeedMessage(message: FeedInboxItem): ServiceRecordEntryParams? {
            val params = message.params ?: return null
            // A missing or non-object "refs" gives null, and the nullable-receiver accessors then
            // return null for each id instead of throwing.
            val refs = params.obj("refs")
            val serviceRecordId = refs.string("serviceRecordId")
            val orderNo = refs.string("orderNo")
            val taskNo = refs.string("taskNo")
            val licensePlateNo = params.string("licensePlateNo")
            val vin = params.string("vin")
            // Params are built only when at least one of record id, vin or plate is present. For
            // example, refs without serviceRecordId and a payload without vin and licensePlateNo
            // give null.
            if (serviceRecordId.isNullOrBlank() && vin.isNullOrBlank() && licensePlateNo.isNullOrBlank()) {
                return null
            }
            // With an id, recordListEndAt stays null and showList is false. Without one, showList
            // is true and recordListEndAt copies finishedAt; for example, vin "X", plate "Y" and
            // finishedAt "T" make canQueryRecordList true.
            val hasRecordId = !serviceRecordId.isNullOrBlank()
            // Without a record id, the record list is shown instead
            return ServiceRecordEntryParams(
                showList = !hasRecordId,
                serviceRecordId = serviceRecordId,
                vin = vin,
                licensePlateNo = licensePlateNo,
                taskNo = taskNo,
                orderNo = orderNo,
                finishedAt = params.string("finishedAt"),
                recordListEndAt = if (hasRecordId) null else params.string("finishedAt"),
                vehicleName = params.string("vehicleName"),
                vehicleBrandName = params.string("vehicleBrandName"),
                vehicleModel = params.string("vehicleModel"),
                vehicleBrandLogo = params.string("vehicleBrandLogo"),
                vehicleImageUrl = params.string("vehicleImageUrl"),
                serviceAgentName = params.string("sourceSaName"),
                currentMileage = params.int("currentMileage"),
            )
        }
    }
}

// Tolerant JSON accessors: anything that isn't the expected type degrades to null instead of throwing.

internal fun JsonObject?.obj(name: String): JsonObject? =
    this?.get(name)?.let { if (it.isJsonObject) it.asJsonObject else null }

/**
 * Only JSON primitives are read, so JSON null, arrays and objects give null. Numbers and booleans
 * come back in their string form, and a blank string also becomes null.
 */
internal fun JsonObject?.string(name: String): String? =
    this?.get(name)?.let { if (it.isJsonPrimitive) it.asString?.takeIf { s -> s.isNotBlank() } else null }

/**
 * A numeric 12.5 is truncated to 12 by Gson, while the string "12.5" or a boolean makes asInt
 * throw, and runCatching turns that into null.
 */
internal fun JsonObject?.int(name: String): Int? =
    this?.get(name)?.let { if (it.isJsonPrimitive) runCatching { it.asInt }.getOrNull() else null }
