/*
 * Holds the inputs for sharing one report; order and plate number may be null.
 */
package com.cyterio.inspectionkit.sharing

data class ReportShareRequest(
    val taskNo: String,
    val orderNo: String?,
    val licensePlateNo: String?,
    val reportType: Int,
    val channel: ReportShareChannel,
    val target: ReportShareTarget
)
