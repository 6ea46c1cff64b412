package com.cyterio.inspectionkit.bi.domain

/** The dashboard a changeset targets. */
data class BiChangeSetDashboard(
    val id: String,
    val name: String,
    val revision: Int,
)
