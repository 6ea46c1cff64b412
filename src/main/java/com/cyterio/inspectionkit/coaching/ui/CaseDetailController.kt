/*
 * Loads one case detail through the injected load function and exposes it as Loading, Ready or
 * Failed. Each reload cancels the previous job, shows Loading and then writes the new load's
 * outcome. Errors other than cancellation are logged and become Failed.
 */
package com.cyterio.inspectionkit.coaching.ui

import com.cyterio.inspectionkit.coaching.domain.CoachingCaseDetail
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 案例详情加载/重试控制器：持有状态、起加载协程并写回结果。
 */
internal class CaseDetailController(
    private val scope: CoroutineScope,
    private val load: suspend () -> CoachingCaseDetail,
) {
    private val _state = MutableStateFlow<CaseDetailState>(CaseDetailState.Loading)
    val state: StateFlow<CaseDetailState> = _state.asStateFlow()
    /**
     * Job of the latest reload, kept so the next reload can cancel it.
     */
    private var job: Job? = null

    fun reload() {
        // 取消上一次加载，免得它的结果覆盖这一次加载的状态。
        job?.cancel()
        _state.value = CaseDetailState.Loading
        job = scope.launch {
            val resolved = try {
                CaseDetailState.Ready(load())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                coachingLog("coaching case failed", e)
                CaseDetailState.Failed
            }
            _state.value = resolved
        }
    }
}
