package com.cyterio.inspectionkit.apdm.data

/** A daily sending window, as "HH:mm" clock times: sending runs from [from] until [to] each day. */
data class ApdmDailyWindowDto(
    val from: String,
    val to: String,
)
