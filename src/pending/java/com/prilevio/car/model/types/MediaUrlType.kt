/*
 * Lowercase plural path segments, some hyphenated, that name media groups by job, issue, report or
 * inspection.
 */
package com.prilevio.car.model.types

 object MediaUrlType {
    const val TYPE_DIG_JOB = "diagnostic-jobs"
    const val TYPE_ISSUE = "custom-issues"
    const val TYPE_JOB = "jobs"
    const val TYPE_REPORT = "reports"
    const val TYPE_INSPECTION = "inspections"
}
