/*
 * Fetches one vehicle's service history and publishes it as VehicleServiceHistoryUiState through a
 * StateFlow. load keeps the last VIN and plate, skips a repeat that already has a record unless
 * forced, cancels any running fetch and starts a new one; retry forces the last query again. Each
 * fetch sets loading, then stores either the records sorted newest first or an error message.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.TimeUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class VehicleServiceHistoryViewModel(
    private val api: ApiService = RetrofitClient.getInstance().create(ApiService::class.java)
) : ViewModel() {
    private val _uiState = MutableStateFlow(VehicleServiceHistoryUiState())
    val uiState: StateFlow<VehicleServiceHistoryUiState> = _uiState.asStateFlow()

    /**
     * Last accepted query, read by the repeat check and by retry.
     */
    private var lastVin: String = ""
    private var lastPlateNo: String = ""
    private var loadJob: Job? = null

    fun load(vin: String, plateNo: String, force: Boolean = false) {
        if (vin.isBlank() && plateNo.isBlank()) return
        // A failed earlier load leaves record null, so the same query fetches again.
        if (!force &&
            vin == lastVin &&
            plateNo == lastPlateNo &&
            _uiState.value.record != null
        ) {
            return
        }

        lastVin = vin
        lastPlateNo = plateNo

        // Cancelling stops a slower earlier response from overwriting the newer query.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.update { it.copy(loading = true, error = null) }

            runCatching {
                val params = mapOf(
                    "vin" to vin,
                    "plateno" to plateNo,
                    "scope" to "org",
                    "projection" to "pendingIssues",
                    "offset" to "0",
                    "limit" to "10",
                    "start_date" to "2021-01-01",
                    // end date is 60 days from now
                    "end_date" to TimeUtil.formatTime3(System.currentTimeMillis() + 60L * 24L * 60L * 60L * 1000L)
                )
                // unwrap throws on failure; ensureActive then rethrows cancellation so a cancelled
                // fetch publishes nothing, and a blank createdAt sorts last.
                unwrap(api.getServiceRecorder(params))
            }.also { ensureActive() }.onSuccess { data ->
                data.serviceRecords.sortByDescending { it.createdAt ?: "" }
                _uiState.update { it.copy(loading = false, record = data, error = null) }
            }.onFailure { error ->
                _uiState.update {
                    // The previous record is kept on failure.
                    it.copy(
                        loading = false,
                        error = error.message ?: "获取车辆历史服务信息失败"
                    )
                }
            }
        }
    }

    fun retry() {
        load(lastVin, lastPlateNo, force = true)
    }
}
