package com.cyterio.inspectionkit.model

/**
 * The body of the maintenance plan detail search: offset and page size, and the filter.
 */
class MaintenancePlanDetailSearchPayload {
    var offset: Int = 0
    var limit: Int = 0
    var params: MaintenancePlanDetailSearchParam? = null
}
