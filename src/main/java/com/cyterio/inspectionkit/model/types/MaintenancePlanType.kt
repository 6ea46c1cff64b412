/*
 * Enumerates maintenance plan categories, each with its string value, and maps a string back to
 * its entry.
 */
package com.cyterio.inspectionkit.model.types

enum class MaintenancePlanType(val value: String) {
    InspectionSubject("inspection_subject"),
    ConstructionJob("construction_job"),
    PendingIssue("pending_issue"),
    SolvedPendingIssue("solved_pending_issue"),
    FaultLikeSubject("fault_like_subject"),
    Custom("custom"),
    Baoxian("insurance_expiry");

    companion object {
        /**
         * The match is exact and case-sensitive, and a null or unknown string returns null rather
         * than a default.
         */
        fun from(value: String?): MaintenancePlanType? {
            return entries.firstOrNull { it.value == value }
        }
    }
}
