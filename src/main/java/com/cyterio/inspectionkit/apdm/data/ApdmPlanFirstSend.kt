/*
 * String constants for when the first send happens; all collects both values in one set.
 */
package com.cyterio.inspectionkit.apdm.data

object ApdmPlanFirstSend {
    const val Immediately = "immediately"
    const val AsScheduled = "as_scheduled"

    val all = setOf(AsScheduled, Immediately)
}
