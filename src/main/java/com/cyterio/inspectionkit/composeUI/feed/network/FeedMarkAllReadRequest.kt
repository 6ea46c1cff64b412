/*
 * Read-all body; Gson serializes the Any-typed filters by their runtime type and omits nulls.
 */
package com.cyterio.inspectionkit.composeUI.feed.network

data class FeedMarkAllReadRequest(
    val type: Any? = null,
    val excludeType: Any? = null,
    val authorId: String? = null
)
