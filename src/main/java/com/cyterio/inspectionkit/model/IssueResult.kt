package com.cyterio.inspectionkit.model

/** Inspection result parsed from an issue's JSON. */
data class IssueResult(
        val vt: String,
        val v: String,
        val vu: String,
        val of: String,
        val ou: String,
        val ol: String,
)
