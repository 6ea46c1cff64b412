package com.cyterio.inspectionkit.apdm.domain

import com.cyterio.inspectionkit.apdm.data.ApdmDailyWindowDto

/** 发送时段：起止时间与每日区间。 */
data class ApdmSendingSchedule(
    val startAt: String?,
    val endAt: String?,
    val dailyWindow: ApdmDailyWindowDto,
    val opensEarlyAt: String? = null,
)
