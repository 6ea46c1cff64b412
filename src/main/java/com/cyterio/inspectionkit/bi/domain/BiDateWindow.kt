package com.cyterio.inspectionkit.bi.domain

/** The date range a query or export covers, as ISO dates from [from] through [to]. */
data class BiDateWindow(
    val from: String,
    val to: String,
)
