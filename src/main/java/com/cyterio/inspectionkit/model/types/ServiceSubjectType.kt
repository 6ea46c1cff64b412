/*
 * Service subject identifiers, mixing hyphenated values with single words such as job and fault.
 */
package com.cyterio.inspectionkit.model.types

object ServiceSubjectType {
    const val INSPECTION_FLOW = "inspection-flow"
    const val PENDING_ISSUE = "manually-solved-pending-issue"
    const val CONSTRUCTION_JOB = "job"
    const val Fault = "fault"
}
