package com.cyterio.inspectionkit.model

/**
 * The body of the maintenance plan search: the page offset and the filter.
 */
class PlanSearchPayload {
    var offset: Int = 0
    var params: MaintainedSearchParam? = null
}
