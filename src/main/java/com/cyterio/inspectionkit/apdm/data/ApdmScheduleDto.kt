/*
 * Holds schedule timing; only dailyWindow is required, and every other field defaults to null.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmScheduleDto(
    val startAt: String? = null,
    val endAt: String? = null,
    val dailyWindow: ApdmDailyWindowDto,
    val dailyCap: Int? = null,
    val opensEarlyAt: String? = null,
)
