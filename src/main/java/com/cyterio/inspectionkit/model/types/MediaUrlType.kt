/*
 * String path segments that name which kind of record a media URL belongs to.
 */
package com.cyterio.inspectionkit.model.types

object MediaUrlType {
    //issue
    const val TYPE_ISSUE = "custom-issues"
    const val TYPE_INSPECTION = "inspections"
    const val TYPE_JOB = "jobs"
    const val TYPE_REPORT = "reports"
    const val TYPE_DIG_JOB = "diagnostic-jobs"
}
