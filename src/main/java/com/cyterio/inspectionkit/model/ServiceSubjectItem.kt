package com.cyterio.inspectionkit.model

/**
 * One row of the finish-task summary: an inspection, a construction job, a pending issue
 * ("pending-issue") or the insurance expiry ("insurance-expiry"), with its maintenance reminder.
 */
class ServiceSubjectItem {
    var type: String? = null
    var name: String? = null
    var author: String? = null
    var iconUrl: String? = null
    var source: String? = null
    var label: String? = null
    var removable: Boolean? = null
    var requiresNextServiceDate: Boolean? = null
    var resolved: Boolean? = null
    var expiryDate: String? = null
    var payload: MaintenancePayload? = null
}
