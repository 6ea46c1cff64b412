/*
 * The five due-basis strings; all must list each constant, or a new one will be missing from the
 * set.
 */
package com.cyterio.inspectionkit.apdm.data

object ApdmDueBasis {
    const val Explicit = "explicit"
    const val Time = "time"
    const val MileageEstimated = "mileage_estimated"
    const val Undetermined = "undetermined"
    const val Platform = "platform"

    val all = setOf(Explicit, Time, MileageEstimated, Undetermined, Platform)
}
