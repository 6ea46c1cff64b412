/*
 * Works like collectRecorders, except the query is copied with isFlowEntry set to true before the
 * recorders are fetched.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.paging.query.TaskQuery
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** 获取检测项列表数据 */
internal suspend fun TaskDetailViewModel.collectRecordersWithFlag(
    collector: FlowCollector<Any?>,
    query: TaskQuery
) {
    collector.emitAll(getRecorders(query.copy(isFlowEntry = true)))
}
