/*
 * Loads the reward account and publishes progress, the account and any error through a state flow.
 * After one successful load, only calls with refresh = true fetch again.
 */
package com.cyterio.inspectionkit.composeUI.reward.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.reward.data.RewardRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RewardOverviewViewModel(
    private val repository: RewardRepository = RewardRepository(),
) : ViewModel() {
    private val _uiState = MutableStateFlow(RewardOverviewUiState())
    val uiState: StateFlow<RewardOverviewUiState> = _uiState.asStateFlow()

    private var loaded = false

    fun load(refresh: Boolean = false) {
        // Without refresh, the call is skipped once an account has loaded or while the first load
        // runs. Calls with refresh always start a request.
        if (!refresh && (loaded || _uiState.value.loading)) return
        viewModelScope.launch {
            // loading marks a fetch that has no account yet, and a refresh sets refreshing
            // instead.
            _uiState.value = _uiState.value.copy(
                loading = !refresh && _uiState.value.account == null,
                refreshing = refresh,
                errorMessage = null,
            )
            runCatching {
                repository.getAccount()
            }.onSuccess { account ->
                loaded = true
                // A fresh state clears both flags and the error. A failure keeps any earlier
                // account.
                _uiState.value = RewardOverviewUiState(account = account)
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    loading = false,
                    refreshing = false,
                    errorMessage = error.message,
                )
            }
        }
    }
}
