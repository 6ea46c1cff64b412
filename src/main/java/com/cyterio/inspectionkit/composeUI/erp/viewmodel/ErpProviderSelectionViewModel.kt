/*
 * Loads ERP service providers for a selection screen and publishes them through a read-only
 * StateFlow. Each load resets the state and fetches through the repository inside viewModelScope.
 * On success it keeps only providers that support hosted integration, along with the caller's
 * current provider id; on failure it stores an error message.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationType
import com.cyterio.inspectionkit.composeUI.erp.repository.ErpRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ErpProviderSelectionViewModel(
    private val repository: ErpRepository = ErpRepository(),
) : ViewModel() {

    private val _state = MutableStateFlow(ProviderSelectionState())
    val state = _state.asStateFlow()

    fun load(currentProviderId: String?) = viewModelScope.launch {
        // Resetting clears the results of an earlier load. Overlapping calls are not cancelled, so
        // whichever call finishes last sets the state.
        _state.value = ProviderSelectionState()
        runCatching { repository.getCachedProvidersOrRefresh() }
            .onSuccess { providers ->
                _state.value = ProviderSelectionState(
                    loading = false,
                    providers = providers.filter { provider ->
                        provider.supportedIntegrationTypes.contains(ErpIntegrationType.HOSTED)
                    },
                    currentProviderId = currentProviderId,
                )
            }
            .onFailure {
                // Falls back to a fixed message when the exception has none.
                _state.value = ProviderSelectionState(loading = false, error = it.message ?: "服务商加载失败")
            }
    }
}
