/*
 * Groups one named person's three counts with their sum.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

internal data class TechnicianWorkloadData(
    val name: String,
    val inProgress: Int,
    val pending: Int,
    val finishedToday: Int
) {
    /**
     * Set once at construction and excluded from equals, while copy computes it again.
     */
    val total: Int = inProgress + pending + finishedToday
}
