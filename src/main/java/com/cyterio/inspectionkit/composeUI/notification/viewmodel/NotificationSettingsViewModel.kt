/*
 * Keeps the notification settings screen state in one StateFlow and changes it only through
 * update, so each change is an atomic copy of the state before it. refresh loads settings from the
 * repository, switching loading on and off and storing the failure message if the load throws.
 * updateSetting writes the new value into state before calling the repository and marks its key in
 * updatingKeys while the call runs. On failure it restores that one setting. consumeError clears
 * the message once the UI has shown it.
 */
package com.cyterio.inspectionkit.composeUI.notification.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.notification.model.NotificationCategory
import com.cyterio.inspectionkit.composeUI.notification.model.NotificationChannel
import com.cyterio.inspectionkit.composeUI.notification.repository.NotificationSettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NotificationSettingsViewModel(
    private val repository: NotificationSettingsRepository = NotificationSettingsRepository(),
) : ViewModel() {

    private val _uiState = MutableStateFlow(NotificationSettingsUiState())
    val uiState: StateFlow<NotificationSettingsUiState> = _uiState.asStateFlow()

    fun refresh() {
        viewModelScope.launch {
            // Clearing errorMessage here removes a stale error as soon as a reload starts, while
            // the old settings stay visible during loading.
            _uiState.update { it.copy(loading = true, errorMessage = null) }
            runCatching { repository.getSettings() }
                .onSuccess { settings ->
                    _uiState.update {
                        it.copy(
                            loading = false,
                            settings = settings,
                            errorMessage = null,
                        )
                    }
                }
                .onFailure { error ->
                    _uiState.update {
                        // The last loaded settings are kept on failure, and a null exception
                        // message falls back to a fixed text.
                        it.copy(
                            loading = false,
                            errorMessage = error.message ?: "通知设置加载失败",
                        )
                    }
                }
        }
    }

    fun updateSetting(channel: NotificationChannel, category: NotificationCategory, enabled: Boolean) {
        // A second update to the same pair while one is pending adds no new entry, so whichever
        // call finishes first removes the key.
        val key = settingKey(channel, category)
        // Captured before the optimistic change; on failure only this key is reverted, so other
        // pending or applied changes are kept.
        val previous = _uiState.value.settings
        // Apply the change optimistically; this key is reverted if the update fails.
        _uiState.update {
            it.copy(
                settings = it.settings.withEnabled(channel, category, enabled),
                updatingKeys = it.updatingKeys + key,
                errorMessage = null,
            )
        }

        viewModelScope.launch {
            runCatching { repository.updateSetting(channel, category, enabled) }
                .onSuccess {
                    // The optimistic value already holds, so only the in-flight marker is dropped.
                    _uiState.update { it.copy(updatingKeys = it.updatingKeys - key) }
                }
                .onFailure { error ->
                    _uiState.update {
                        // The old value comes from previous, but it is applied to the current
                        // state. For example, if a Push category was switched off→on and the call
                        // fails, only that category goes back to off.
                        it.copy(
                            settings = it.settings.withEnabled(channel, category, previous.settingsFor(channel).enabled(category)),
                            updatingKeys = it.updatingKeys - key,
                            errorMessage = error.message ?: "通知设置更新失败",
                        )
                    }
                }
        }
    }

    /**
     * Called by the UI after showing errorMessage so that the same error is not shown again.
     */
    fun consumeError() {
        _uiState.update { it.copy(errorMessage = null) }
    }
}
