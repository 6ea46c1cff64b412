/*
 * Loads the repair settlement form for one task number and publishes its progress as a StateFlow
 * of SettlementUiState. load() sets loading, calls the API in viewModelScope, then replaces the
 * whole state with either the form or an error message. Factory builds it with the default API
 * created from RetrofitClient.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.model.SettlementForm
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 维修结算单 ViewModel（Compose）。
 *
 * 说明：通过 ApiService.getSettlementForm 拉取服务端结算单数据。
 */
class SettlementComposeViewModel(
    private val taskNo: String,
    private val api: ApiService = RetrofitClient.getInstance().create(ApiService::class.java),
) : ViewModel() {

    private val _uiState = MutableStateFlow(SettlementUiState())
    val uiState: StateFlow<SettlementUiState> = _uiState.asStateFlow()

    fun load() {
        // A blank task number returns without launching anything, so the state stays at its
        // initial loading value with no form and no error.
        if (taskNo.isBlank()) return
        viewModelScope.launch {
            _uiState.update { it.copy(loading = true, errorMessage = null) }

            // runCatching turns three cases into a Result failure: an exception from the call, a
            // response whose success() is false, or a null response body.
            val result: Result<SettlementForm> = runCatching {
                val resp = api.getSettlementForm(taskNo)
                if (!resp.success()) error(resp.message ?: "维修结算单加载失败")
                requireNotNull(resp.response) { "维修结算单响应为空" }
            }

            result
                .onSuccess { form ->
                    _uiState.value = SettlementUiState(loading = false, form = form, errorMessage = null)
                }
                .onFailure { e ->
                    _uiState.value = SettlementUiState(
                        loading = false,
                        form = null,
                        errorMessage = e.message ?: "维修结算单加载失败"
                    )
                }
        }
    }

    class Factory(private val taskNo: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this factory always returns this ViewModel cast to T.
            return SettlementComposeViewModel(taskNo) as T
        }
    }
}
