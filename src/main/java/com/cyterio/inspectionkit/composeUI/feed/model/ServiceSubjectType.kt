/*
 * Service subject type values kept as String constants rather than an enum.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

object ServiceSubjectType {
    const val Inspection = "inspection"
    const val Fault = "fault"
    const val Construction = "construction"
    const val Other = "other"
}
