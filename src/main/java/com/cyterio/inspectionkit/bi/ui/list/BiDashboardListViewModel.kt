/*
 * Keeps the dashboard list and the recommended-set entry point for the list screen as two state
 * flows. Construction starts a list load and a single template check. refresh() keeps only one
 * load job alive, and rename and remove reload the list after their api call returns.
 * createDefaultSet moves the entry point through Creating to Offered or Failed.
 */
package com.cyterio.inspectionkit.bi.ui.list

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.domain.BiApplyOpsRequest
import com.cyterio.inspectionkit.bi.domain.BiDashboardOp
import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary
import com.cyterio.inspectionkit.bi.domain.BiDashboardView
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.bi.ui.BiRepositoryDashboardApi
import com.cyterio.inspectionkit.bi.ui.BiStoreGate
import com.cyterio.inspectionkit.bi.ui.BiVisits
import com.cyterio.inspectionkit.bi.ui.isBiStoreNotEnabled
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class BiDashboardListViewModel(
    private val api: BiDashboardApi = BiRepositoryDashboardApi(),
) : ViewModel() {

    /**
     * Holds the latest load so refresh() can cancel a superseded one before starting another.
     */
    private var loading: Job? = null

    val visits = BiVisits()

    private val _state = MutableStateFlow(BiDashboardListState())
    val state: StateFlow<BiDashboardListState> = _state.asStateFlow()

    /** 进入菜单时请求一次模板列表；有 recommended 的才提供「创建推荐看板」入口。 */
    private val _defaultSet = MutableStateFlow<BiDefaultSetState>(BiDefaultSetState.None)
    val defaultSet: StateFlow<BiDefaultSetState> = _defaultSet.asStateFlow()

    init {
        refresh()
        // Only a recommended template moves the state to Offered; no recommended template, or any
        // error, leaves it at None.
        viewModelScope.launch {
            // 模板请求失败不该打扰列表本身，只当作不提供入口。
            runCatching { api.templates() }
                .onSuccess { templates ->
                    if (templates.any { it.recommended }) _defaultSet.value = BiDefaultSetState.Offered
                }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    // Logging is wrapped so an exception from Log.e itself cannot escape the
                    // failure handler.
                    runCatching { Log.e(TAG, "BI templates failed", throwable) }
                }
        }
    }

    /** 「创建推荐看板」：为当前用户创建默认看板，返回第一张的 id。 */
    suspend fun createDefaultSet(): String? {
        // For example, if createDefaults returns an empty dashboards list, the state becomes
        // Failed with the no-recommended message and null is returned.
        _defaultSet.value = BiDefaultSetState.Creating
        return try {
            val id = api.createDefaults().dashboards.firstOrNull()?.id
            _defaultSet.value = if (id != null) {
                BiDefaultSetState.Offered
            } else {
                BiDefaultSetState.Failed("没有为你的岗位准备的推荐看板。")
            }
            id
        } catch (throwable: CancellationException) {
            // Cancellation restores Offered so the entry point stays usable, then rethrows so the
            // caller's coroutine ends as cancelled.
            _defaultSet.value = BiDefaultSetState.Offered
            throw throwable
        } catch (throwable: Throwable) {
            runCatching { Log.e(TAG, "BI default dashboards failed", throwable) }
            _defaultSet.value = BiDefaultSetState.Failed(
                throwable.biErrorMessage("推荐看板没有创建成功，请重试。")
            )
            null
        }
    }

    fun refresh() {
        loading?.cancel()
        // Only the failed flag is cleared, so the previous items stay visible while reloading.
        _state.value = _state.value.copy(failed = false)
        loading = viewModelScope.launch {
            runCatching { api.dashboards() }
                .onSuccess { dashboards ->
                    _state.value = BiDashboardListState(items = dashboards)
                }
                .onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                    runCatching { Log.e(TAG, "BI dashboards failed", throwable) }
                    // A not-enabled error also closes the shared BiStoreGate, and copy keeps the
                    // current items.
                    if (throwable.isBiStoreNotEnabled()) BiStoreGate.close()
                    _state.value = _state.value.copy(
                        failed = true,
                        notEnabled = throwable.isBiStoreNotEnabled(),
                    )
                }
        }
    }

    /**
     * Does not refresh; the caller receives the created view directly.
     */
    suspend fun create(name: String): BiDashboardView = api.create(name)

    suspend fun rename(item: BiDashboardSummary, name: String) {
        // The summary's revision is sent as the base. If applyOps throws, the exception reaches
        // the caller and the refresh is skipped.
        api.applyOps(
            item.id,
            BiApplyOpsRequest(
                baseRevision = item.revision,
                ops = listOf(BiDashboardOp.RenameDashboard(name = name)),
            ),
        )
        // refresh() only launches the load, so this returns before the list is reloaded.
        refresh()
    }

    suspend fun remove(item: BiDashboardSummary) {
        api.delete(item.id)
        // A failing delete throws before this line, so the list is not reloaded.
        refresh()
    }

    companion object {
        private const val TAG = "BiDashboard"
    }
}
