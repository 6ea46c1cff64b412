/*
 * Checks and normalizes the next-service dates of maintenance plans in a finish-task payload.
 * parseMaintenanceDate turns a trimmed year-month-day string into a LocalDate, or null.
 * withValidatedMaintenanceDates uses it to rewrite each plan's date in ISO form, clear blank dates
 * and throw on invalid ones, then builds a new payload.
 */
package com.cyterio.inspectionkit.model.request

import com.cyterio.inspectionkit.model.FinishTaskPayload
import com.cyterio.inspectionkit.model.MaintenancePayload
import org.threeten.bp.LocalDate

/**
 * Allows one- or two-digit month and day, so 2024-3-5 matches, and leaves range checks to
 * LocalDate.
 */
private val maintenanceDatePattern = Regex("[0-9]{4}-[0-9]{1,2}-[0-9]{1,2}")

fun parseMaintenanceDate(value: String?): LocalDate? {
    val trimmed = value?.trim() ?: return null
    if (!maintenanceDatePattern.matches(trimmed)) {
        return null
    }

    val parts = trimmed.split('-').map(String::toInt)
    val year = parts[0]
    // Four digits already limit the year to 0..9999, so this only rejects year 0.
    if (year !in 1..9999) {
        return null
    }

    // LocalDate.of throws for impossible dates such as 2023-02-30 or month 13, and runCatching
    // turns that into null.
    return runCatching {
        LocalDate.of(year, parts[1], parts[2])
    }.getOrNull()
}

fun FinishTaskPayload.withValidatedMaintenanceDates(): FinishTaskPayload {
    val normalizedMaintenancePlans = maintenancePlans?.map { plan ->
        val nextServiceDate = plan.nextServiceDate
        if (nextServiceDate.isNullOrBlank()) {
            return@map plan.copy(nextServiceDate = null)
        }

        val parsedDate = parseMaintenanceDate(plan.nextServiceDate)
            ?: throw IllegalArgumentException(
                "${plan.name?.takeIf(String::isNotBlank) ?: "保养提醒"}的日期无效，请重新选择有效的保养日期"
            )

        // toString pads the parts, so 2024-3-5 is stored as 2024-03-05.
        plan.copy(nextServiceDate = parsedDate.toString())
    }

    // The receiver is not changed.
    return FinishTaskPayload().also { normalized ->
        normalized.finishDeliveryCheckWhenNecessary = finishDeliveryCheckWhenNecessary
        normalized.autoCleanupMaintenancePlans = autoCleanupMaintenancePlans
        // A null plan list stays null.
        normalized.maintenancePlans = normalizedMaintenancePlans?.let(::ArrayList)
        normalized.pendingIssueConfirmations = pendingIssueConfirmations
        normalized.timeoutInfo = timeoutInfo
        normalized.faultConfirmations = faultConfirmations
    }
}
