package com.cyterio.inspectionkit.apdm.data

/** A labelled group of customer replies with its count. */
data class ApdmReplyThemeDto(
    val intent: String,
    val label: String,
    val count: Int,
)
