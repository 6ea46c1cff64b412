/*
 * Bundles search parameters with a paging key and a page size, which defaults to ten.
 */
package com.cyterio.inspectionkit.model.request

data class ParamPayload(
    var params: SearchOrderParam? = null,
    var nextKey: Int? = null,
    val limit: Int = 10
)
