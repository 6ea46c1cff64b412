package com.cyterio.inspectionkit.bi.domain

/** The date window a result or export covers: the raw `from` / `to` date strings. */
data class BiDateWindow(
    val from: String,
    val to: String,
)
