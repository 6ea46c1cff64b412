/*
 * Carries the lists of issues, plan items and service subjects for a finished task. Every list
 * starts null, and confirmedFaultLikeSubjects can only be assigned from inside the class.
 */
package com.cyterio.inspectionkit.model

class TaskFinishData {
    var pendingIssues: List<PendingIssue>? = null
    var confirmedPendingIssues: List<PendingIssue>? = null
    var confirmedFaultLikeSubjects: List<FaultServiceItem>? = null
        private set
    var maintenancePlanItems: List<MaintenancePlanDetail>? = null
    var serviceItems: List<ServiceSubjectItem>? = null
    var subjects: List<ServiceSubjectItem>? = null
}
