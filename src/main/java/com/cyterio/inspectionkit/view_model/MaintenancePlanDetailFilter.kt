/*
 * Filter values for maintenance plan details: keyword, subject, a next-service date range, and an
 * optional lead-converted flag.
 */
package com.cyterio.inspectionkit.view_model

data class MaintenancePlanDetailFilter(
    val keyword: String = "",
    val subject: String = "",
    val nextServiceStartDate: String = "",
    val nextServiceEndDate: String = "",
    val leadConverted: Boolean? = null
)
