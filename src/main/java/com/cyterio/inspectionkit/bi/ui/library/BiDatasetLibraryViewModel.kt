/*
 * Loads the dataset library screen by requesting the Mine, Shared and Builtin sections and the
 * uploads list concurrently, then merging them into one BiLibrary. The result is published through
 * state, which starts as Loading and moves to Ready or Failed. Both load and refresh start a new
 * request, and a generation counter lets only the latest one write state. A failed load keeps an
 * earlier Ready library on screen rather than replacing it.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.bi.domain.BiDatasetEntry
import com.cyterio.inspectionkit.bi.domain.BiDatasetRef
import com.cyterio.inspectionkit.bi.domain.BiDatasetSection
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.bi.ui.BiRepositoryDashboardApi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 库首页的数据加载：[BiDashboardApi.listDatasets] 三次（mine / shared / builtin）+
 * [BiDashboardApi.uploads] 汇成一份 [BiLibrary]。
 *
 * 四个请求并发发出；任一分区失败则整场加载失败。
 * uploads 单独兜底：上传接口失败时退回空列表，其余照常呈现。
 */
internal class BiDatasetLibraryViewModel(
    private val api: BiDashboardApi = BiRepositoryDashboardApi(),
) : ViewModel() {
    private val _state = MutableStateFlow<BiLibraryState>(BiLibraryState.Loading)
    val state: StateFlow<BiLibraryState> = _state.asStateFlow()

    /** 代号：防慢的旧响应盖掉快的新响应。 */
    private var generation = 0

    fun load() {
        // Captures this call's number; any later call bumps generation, so this call's result is
        // discarded at the check below.
        val mine = ++generation
        viewModelScope.launch {
            val loaded =
                try {
                    // coroutineScope ties the four requests together: if any request other than
                    // uploads throws, its siblings are cancelled and the error reaches the outer
                    // catch.
                    coroutineScope {
                        val mineJob = async { api.listDatasets(BiDatasetSection.Mine) }
                        val uploadsJob =
                            async {
                                try {
                                    api.uploads()
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (e: Throwable) {
                                    biLibraryLog("BI uploads failed", e)
                                    emptyList()
                                }
                            }
                        val sharedJob = async { api.listDatasets(BiDatasetSection.Shared) }
                        val builtinJob = async { api.listDatasets(BiDatasetSection.Builtin) }

                        // 内置分区只收 SQL 数据集，其余类型跳过。
                        BiLibrary(
                            mine = uploadedOf(mineJob.await()),
                            uploads = uploadsJob.await(),
                            shared = uploadedOf(sharedJob.await()),
                            builtin =
                                builtinJob
                                    .await()
                                    .datasets.mapNotNull { entry ->
                                        val catalog = (entry as? BiDatasetEntry.Builtin)?.catalog
                                        (catalog?.dataset as? BiDatasetRef.Sql)?.let { sql ->
                                            BiBuiltinDataset(sql.model, catalog)
                                        }
                                    },
                        )
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    biLibraryLog("BI library failed", e)
                    // A null result marks failure for the state update below.
                    null
                }
            // For example, if load() runs twice, the first call gets 1 and the second gets 2; if
            // the first finishes last, 1 != 2 and it returns without touching state.
            if (mine != generation) return@launch
            _state.value = loaded?.let(BiLibraryState::Ready) ?: _state.value.readyOrFailed()
        }
    }

    fun refresh() {
        // Only Failed is reset to Loading; a Ready library stays visible while it reloads.
        if (_state.value is BiLibraryState.Failed) _state.value = BiLibraryState.Loading
        load()
    }

    private fun BiLibraryState.readyOrFailed(): BiLibraryState =
        when (this) {
            // 加载失败时留着上次读到的；从没读到过才是 Failed
            is BiLibraryState.Ready -> this
            else -> BiLibraryState.Failed
        }
}
