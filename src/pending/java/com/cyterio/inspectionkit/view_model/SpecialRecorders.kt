/*
 * Forwards the recorder list for a query into a flow collector that the caller supplies.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.paging.query.TaskQuery
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// --------------------------------------------------------------
// 分页列表区
// --------------------------------------------------------------

/** 获取检测项列表数据 */
internal suspend fun TaskDetailViewModel.collectRecorders(
    collector: FlowCollector<Any?>,
    query: TaskQuery
) {
    // emitAll collects the flow from getRecorders and re-emits each value, suspending until that
    // flow completes.
    collector.emitAll(getRecorders(query))
}
