/*
 * One page of order search results, with a cursor value alongside the result list.
 */
package com.cyterio.inspectionkit.model

class SearchResultResponse() {
    var cursor: Int = 0
    var data: List<OrderSearchResult>? = null
}
