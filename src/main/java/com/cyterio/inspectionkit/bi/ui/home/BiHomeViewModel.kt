/*
 * Holds the BI home entry state as a read-only StateFlow that is filled by one dashboard entry
 * request. Construction calls retry, which sets Loading and launches the request in
 * viewModelScope. Success becomes Ready with the dashboard id. A not-enabled error closes
 * BiStoreGate and becomes NotEnabled, and any other error becomes Failed.
 */
package com.cyterio.inspectionkit.bi.ui.home

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.bi.ui.BiRepositoryDashboardApi
import com.cyterio.inspectionkit.bi.ui.BiStoreGate
import com.cyterio.inspectionkit.bi.ui.isBiStoreNotEnabled
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * BI 首页 ViewModel。
 */
class BiHomeViewModel(private val api: BiDashboardApi = BiRepositoryDashboardApi()) : ViewModel() {

    /**
     * Loading is also the state that every retry returns to before its request finishes.
     */
    private val _state = MutableStateFlow<BiEntryState>(BiEntryState.Loading)
    val state: StateFlow<BiEntryState> = _state.asStateFlow()

    init {
        retry()
    }

    /**
     * 重置为 Loading 后再请求一次 entry。
     */
    fun retry() {
        _state.value = BiEntryState.Loading
        viewModelScope.launch {
            // 取消原样向上抛，只把真正的失败落到 Failed / NotEnabled。
            _state.value = try {
                val dashboard = api.entry()
                BiEntryState.Ready(dashboardId = dashboard.dashboardId)
            } catch (cancellation: CancellationException) {
                // Rethrowing lets scope cancellation, such as when the ViewModel is cleared, end
                // the coroutine without writing Failed.
                throw cancellation
            } catch (error: Throwable) {
                // 日志本身出错不影响状态
                runCatching { Log.e("BiDashboard", "BI entry failed", error) }
                // 未开放时关闭 BiStoreGate，并落到 NotEnabled 而不是 Failed。
                if (isBiStoreNotEnabled(error)) {
                    // This closes the shared gate as a side effect before the state is set.
                    BiStoreGate.close()
                    BiEntryState.NotEnabled
                } else {
                    BiEntryState.Failed
                }
            }
        }
    }
}
