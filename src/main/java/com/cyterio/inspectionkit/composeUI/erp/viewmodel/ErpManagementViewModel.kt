/*
 * Holds the ERP integration screen state and exposes it read-only through uiState. It seeds that
 * state from connections passed in, or loads providers and connections from the repository.
 * Deactivate and remove actions run through one guarded path that reloads everything after
 * success.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.erp.model.ErpConnectionInfoList
import com.cyterio.inspectionkit.composeUI.erp.repository.ErpRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ErpManagementViewModel(
    private val repository: ErpRepository = ErpRepository()
) : ViewModel() {
    private val _uiState = MutableStateFlow(ErpManagementUiState())
    val uiState: StateFlow<ErpManagementUiState> = _uiState.asStateFlow()
    /**
     * Set on the first initialize call, so any later call returns at once without reseeding or
     * reloading.
     */
    private var initialized = false
    /**
     * Kept so that refresh can cancel a load still in flight, which stops an older result from
     * overwriting a newer one.
     */
    private var loadJob: Job? = null

    fun initialize(initialConnections: ErpConnectionInfoList?) {
        if (initialized) return
        initialized = true
        val cached = repository.getCachedProviders().associateBy { it.providerId }
        // When connections are supplied, providers come only from the repository cache and no load
        // is launched.
        if (initialConnections != null) {
            _uiState.update {
                // The active connection is the first one whose activeIntegrationCount is above
                // zero. For example, counts [0, 2, 1] pick the second entry, and all zeros give
                // null.
                it.copy(
                    loading = false,
                    connection = initialConnections.connections.firstOrNull { item -> item.activeIntegrationCount > 0 },
                    providers = cached
                )
            }
        } else {
            refresh()
        }
    }

    fun refresh() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.update { it.copy(loading = true, errorMessage = null) }
            // Only a failure of getConnections reaches onFailure here, because provider failures
            // are absorbed inside.
            runCatching {
                // A failed provider lookup falls back to an empty provider map
                val providers = runCatching { repository.getCachedProvidersOrRefresh() }.getOrDefault(emptyList())
                    .associateBy { it.providerId }
                val connections = repository.getConnections()
                providers to connections.connections.firstOrNull { item -> item.activeIntegrationCount > 0 }
            }.onSuccess { (providers, active) ->
                _uiState.update {
                    it.copy(
                        loading = false,
                        connection = active,
                        providers = providers
                    )
                }
            }.onFailure { error ->
                if (error is CancellationException) throw error
                // Cancellation is rethrown above, so a load superseded by a newer refresh sets no
                // error message.
                _uiState.update { it.copy(loading = false, errorMessage = error.userMessage("集成信息加载失败")) }
            }
        }
    }

    fun deactivateIntegration(id: String) {
        operate("已停用") {
            repository.deactivateIntegration(id)
        }
    }

    fun removeIntegration(id: String) {
        operate("已解除集成") {
            repository.removeIntegration(id)
        }
    }

    private fun operate(successMessage: String, block: suspend () -> Unit) {
        // While an action is marked operating, further deactivate or remove calls are dropped.
        if (_uiState.value.operating) return
        viewModelScope.launch {
            _uiState.update { it.copy(operating = true, errorMessage = null) }
            runCatching {
                block()
            }.onSuccess {
                _uiState.update { it.copy(operating = false, noticeMessage = successMessage) }
                // After a successful action, the data is reloaded so the active connection
                // reflects the change.
                refresh()
            }.onFailure { error ->
                _uiState.update { it.copy(operating = false, errorMessage = error.userMessage("操作失败")) }
            }
        }
    }

    /**
     * Clears both messages together and leaves the loading and operating flags as they are.
     */
    fun consumeMessage() {
        _uiState.update { it.copy(errorMessage = null, noticeMessage = null) }
    }
}
