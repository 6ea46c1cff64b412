/*
 * Maps a search result to the string form of its id.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.OrderSearchResult

/** 搜索结果ID选择器。 */
private object SearchResultIdSelector : (OrderSearchResult) -> String {
    override fun invoke(it: OrderSearchResult): String = it.id.toString()
}
