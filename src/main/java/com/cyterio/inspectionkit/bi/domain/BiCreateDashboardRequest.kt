/*
 * Input for creating a dashboard, where only the name is required.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiCreateDashboardRequest(
    val name: String,
    val description: String? = null,
    val visibility: BiDashboardVisibility? = null,
)
