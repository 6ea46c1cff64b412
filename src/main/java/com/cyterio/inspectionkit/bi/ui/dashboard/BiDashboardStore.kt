/*
 * Keeps one dashboard's load state and toast as state flows and makes sure only one edit runs at a
 * time. refresh fetches the dashboard in the given scope and turns errors into NotEnabled, Missing
 * or Failed. apply and undo use the Ready dashboard's revision as their base, replace the state
 * with the server's reply and set a toast. On a revision conflict, failed starts a refresh.
 * settleChatTap reads the dashboard again after a chat action and falls back to refresh if that
 * read fails.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.data.isBiNotFound
import com.cyterio.inspectionkit.bi.domain.BiApplyOpsRequest
import com.cyterio.inspectionkit.bi.domain.BiDashboardOp
import com.cyterio.inspectionkit.bi.domain.BiDashboardView
import com.cyterio.inspectionkit.bi.domain.BiUndoRequest
import com.cyterio.inspectionkit.bi.ui.BiChatOutcome
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.bi.ui.BiDashboardToast
import com.cyterio.inspectionkit.bi.ui.BiStoreGate
import com.cyterio.inspectionkit.bi.ui.isBiRevisionConflict
import com.cyterio.inspectionkit.bi.ui.isBiStoreNotEnabled
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 看板真源：默认用它手里的最新 `revision`，冲突一律“先刷新再操作”。
 *
 * 忙碌互斥：保存中直接拒绝并提示。
 */
class BiDashboardStore internal constructor(
    val dashboardId: String,
    private val api: BiDashboardApi,
    private val scope: CoroutineScope,
) {

    /**
     * Only refresh and replace write this; the dashboard in Ready is the revision base for apply
     * and undo.
     */
    private val _state = MutableStateFlow<BiDashboardState>(BiDashboardState.Loading)
    val state: StateFlow<BiDashboardState> = _state.asStateFlow()

    /**
     * Null means there is no toast. apply, undo, failed and settleChatTap set it, and dismissToast
     * clears it.
     */
    private val _toast = MutableStateFlow<BiDashboardToast?>(null)
    val toast: StateFlow<BiDashboardToast?> = _toast.asStateFlow()

    /** 看板当前内容；未就绪时为空。 */
    val dashboard: BiDashboardView?
        get() = (_state.value as? BiDashboardState.Ready)?.dashboard

    /**
     * True only from the start of apply or undo until their finally block; refresh and
     * settleChatTap ignore it.
     */
    private var busy = false
    /**
     * Holds the latest refresh job. The next refresh or replace cancels it, so an older fetch
     * cannot overwrite a newer server reply.
     */
    private var loading: Job? = null

    /** 拉取或重试拉取看板。 */
    fun refresh() {
        loading?.cancel()
        // While a Ready dashboard is re-fetched it stays on screen; only other states go back to
        // Loading.
        if (_state.value !is BiDashboardState.Ready) _state.value = BiDashboardState.Loading
        loading = scope.launch {
            _state.value = try {
                val dashboard = api.dashboard(dashboardId)
                BiDashboardState.Ready(dashboard)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                logError("BI dashboard failed $dashboardId", e)
                when {
                    e.isBiStoreNotEnabled() -> {
                        BiStoreGate.close()
                        BiDashboardState.NotEnabled
                    }
                    e.isBiNotFound() -> BiDashboardState.Missing
                    else -> BiDashboardState.Failed
                }
            }
        }
    }

    /** 用服务端回包直接替换当前看板，并取消正在进行的加载。 */
    fun replace(dashboard: BiDashboardView) {
        loading?.cancel()
        _state.value = BiDashboardState.Ready(dashboard)
    }

    fun dismissToast() {
        _toast.value = null
    }

    /**
     * Logs the error and returns the text also put in the toast. A conflict refreshes and shows
     * the conflict notice with flag false; any other error shows the exception's message, or
     * kBiSaveFailedText as fallback, with flag true.
     */
    private fun failed(error: Throwable, what: String): String {
        logError("BI dashboard $what failed $dashboardId", error)
        if (error.isBiRevisionConflict()) {
            refresh()
            _toast.value = BiDashboardToast.Notice(kBiConflictText, false)
            return kBiConflictText
        }
        val text = error.biErrorMessage(kBiSaveFailedText)
        _toast.value = BiDashboardToast.Notice(text, true)
        return text
    }

    /**
     * 提交一组动作；忙碌时直接拒绝。
     *
     * 未给 [baseRevision] 时以当前版本为基准；版本号变化时提示已套用。
     */
    suspend fun apply(
        ops: List<BiDashboardOp>,
        text: String,
        baseRevision: Int? = null,
    ): BiApplyOutcome {
        // The not-loaded check comes before the busy check, so an unloaded store reports
        // not-loaded even while busy.
        val current = dashboard ?: return BiApplyOutcome.Refused(kBiNotLoadedText)
        if (busy) return BiApplyOutcome.Refused(kBiBusyText)

        // Example: current revision 7 and no baseRevision gives base 7. A reply at revision 8
        // shows an Applied toast with 8; a reply still at 7 shows none.
        val base = baseRevision ?: current.revision
        // Set only after both checks pass; finally clears it on success, failure or cancellation.
        busy = true
        return try {
            val result = api.applyOps(dashboardId, BiApplyOpsRequest(base, ops))
            replace(result.dashboard)
            if (result.dashboard.revision != base) {
                _toast.value = BiDashboardToast.Applied(text, result.dashboard.revision)
            }
            BiApplyOutcome.Ok(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // The refusal carries the same text the toast shows.
            BiApplyOutcome.Refused(failed(e, "apply"))
        } finally {
            busy = false
        }
    }

    /**
     * Returns silently when not loaded or busy. It sends the current revision, and errors go
     * through failed just as in apply.
     */
    suspend fun undo() {
        val current = dashboard ?: return
        if (busy) return
        busy = true
        try {
            val dashboard = api.undo(dashboardId, BiUndoRequest(current.revision))
            replace(dashboard)
            _toast.value = BiDashboardToast.Undone(dashboard.revision)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            failed(e, "undo")
        } finally {
            busy = false
        }
    }

    /**
     * 聊天操作后回读看板：版本号变化时按 [outcome] 提示；回读失败就整页重拉。
     */
    suspend fun settleChatTap(outcome: BiChatOutcome) {
        // Null when not Ready, so the first read after that never shows a toast.
        val before = dashboard?.revision
        try {
            val after = api.dashboard(dashboardId)
            replace(after)
            if (before != null && after.revision != before) {
                _toast.value = when (outcome) {
                    BiChatOutcome.Changed -> BiDashboardToast.ChatApplied(
                        text = "已按 AI 的建议修改看板",
                        revision = after.revision,
                    )
                    BiChatOutcome.Undone -> BiDashboardToast.ChatUndone(after.revision)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            logError("BI dashboard reload failed $dashboardId", e)
            // After a failed read the whole page is fetched again with no toast.
            refresh()
        }
    }
}
