package com.cyterio.inspectionkit.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.ApiService

/**
 * Pages /api/inspection-tasks with the given filters. The key is the offset; each page asks for
 * the filters' "limit" (the load size when it has none), and a short page is the last one.
 */
class TaskPagingSource(
    private val api: ApiService,
    private val query: Map<String, String>
) : PagingSource<Int, TaskInfo>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TaskInfo> {
        val offset = params.key ?: 0
        val limit = query["limit"]?.toIntOrNull() ?: params.loadSize
        return try {
            val page = HashMap(query).apply {
                put("limit", limit.toString())
                put("offset", offset.toString())
            }
            val tasks = api.fetchTaskList(page).response.orEmpty().filterNotNull()
            LoadResult.Page(
                data = tasks,
                prevKey = if (offset == 0) null else maxOf(0, offset - limit),
                nextKey = if (tasks.size < limit) null else offset + tasks.size
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /** A refresh starts again from the first page. */
    override fun getRefreshKey(state: PagingState<Int, TaskInfo>): Int? = null
}
