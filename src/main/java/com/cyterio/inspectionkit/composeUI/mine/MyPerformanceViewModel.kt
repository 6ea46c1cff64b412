/*
 * Publishes the member's performance as a state flow. reload turns Failed into Loading, fetches in
 * viewModelScope, then shows Ready, or on failure keeps an existing Ready or shows Failed.
 */
package com.cyterio.inspectionkit.composeUI.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyterio.inspectionkit.model.MemberPerformance
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * fetch can be injected. The default call throws unless the response reports success with a body.
 */
class MyPerformanceViewModel(
    private val fetch: suspend () -> MemberPerformance = {
        val base = RetrofitClient.getInstance().create(ApiService::class.java).getMyPerformance()
        if (base.success() == true && base.response != null) base.response!!
        else throw IllegalStateException("performance: ${base.code}")
    }
) : ViewModel() {
    private val _state = MutableStateFlow<MyPerformanceState>(MyPerformanceState.Loading)
    val state: StateFlow<MyPerformanceState> = _state.asStateFlow()

    private var loaded = false

    /** 已加载则跳过，回访不重复请求 */
    fun loadOnce() {
        if (!loaded) reload()
    }

    fun reload() {
        // Set before the request, so after a failure loadOnce still skips and only reload retries.
        loaded = true
        _state.value = beforeReload(_state.value)
        viewModelScope.launch {
            // Cancellation is rethrown, so the coroutine ends cancelled instead of showing Failed.
            _state.value = try {
                MyPerformanceState.Ready(fetch())
            } catch (e: CancellationException) { throw e
            } catch (e: Exception) { afterFailure(_state.value) }
        }
    }
}
