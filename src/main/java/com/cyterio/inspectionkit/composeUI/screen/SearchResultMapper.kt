/*
 * Converts a search result into a UI bean by delegating to mapToUIBean on the OrderUIBean
 * companion it is given.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.model.OrderUIBean

/** 搜索结果映射。 */
private class SearchResultMapper(
    private val mapper: OrderUIBean.Companion,
) : (OrderSearchResult) -> OrderUIBean {
    override fun invoke(result: OrderSearchResult): OrderUIBean = mapper.mapToUIBean(result)
}
