/*
 * Holds the screen state for binding ERP employees to store members and saves it through the
 * repository. load fills the state from the repository, select edits the employee-to-member map in
 * memory and marks it dirty, and save writes the map back. The single StateFlow is the state every
 * method reads and replaces, and a successful save also emits one event on saveSuccess.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployeeMappingItem
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployeeMappings
import com.cyterio.inspectionkit.composeUI.erp.repository.ErpRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ErpEmployeeMappingViewModel(
    private val repository: ErpRepository = ErpRepository(),
) : ViewModel() {
    private val _state = MutableStateFlow(EmployeeMappingState())
    val state: StateFlow<EmployeeMappingState> = _state.asStateFlow()
    /**
     * With extraBufferCapacity 1, tryEmit can succeed without suspending, but with no collector
     * subscribed the event is lost.
     */
    private val _saveSuccess = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val saveSuccess: SharedFlow<Unit> = _saveSuccess.asSharedFlow()

    fun load(integrationId: String, providerId: String) = viewModelScope.launch {
        _state.update { it.copy(loading = true, message = null) }
        try {
            val employees = repository.getEmployees(integrationId).sortedBy { it.name }
            val members = repository.getStoreMembers().sortedBy { it.name }
            // Mappings and provider name are optional: a failure falls back to an empty mapping
            // set for this provider or the name "ERP", while employee or member failures go to the
            // catch.
            val mappings = runCatching { repository.getEmployeeMappings() }
                .getOrDefault(ErpEmployeeMappings(erpProviderId = providerId))
            val providerName = runCatching {
                repository.getCachedProvidersOrRefresh().firstOrNull { it.providerId == providerId }?.name
            }.getOrNull().orEmpty().ifBlank { "ERP" }
            _state.value = EmployeeMappingState(
                loading = false,
                providerId = providerId,
                providerName = providerName,
                employees = employees,
                members = members,
                selections = mappings.items.associate { it.erpEmployeeId to it.memberId },
                done = mappings.done,
            )
        } catch (e: Throwable) {
            _state.update { it.copy(loading = false, message = e.message ?: "数据加载失败") }
        }
    }

    fun select(employeeId: String, memberId: Int?) {
        _state.update {
            // A member can be bound to only one ERP employee, so drop its previous binding first
            val next = if (memberId == null) it.selections - employeeId
            else it.selections.filterValues { id -> id != memberId } + (employeeId to memberId)
            it.copy(selections = next, dirty = true)
        }
    }

    fun save() = viewModelScope.launch {
        val state = _state.value
        // Ignores a second save while one is running, so the same map is not written twice.
        if (state.saving) return@launch
        _state.update { it.copy(saving = true, message = null) }
        try {
            repository.saveEmployeeMappings(
                ErpEmployeeMappings(
                    erpProviderId = state.providerId,
                    done = state.selections.size >= state.members.size,
                    items = state.selections.map { (erp, member) ->
                        ErpEmployeeMappingItem(memberId = member, erpEmployeeId = erp)
                    },
                )
            )
            _state.update {
                it.copy(
                    saving = false,
                    dirty = false,
                    done = it.selections.size >= it.members.size,
                    message = "员工绑定已保存",
                )
            }
            _saveSuccess.tryEmit(Unit)
        } catch (e: Throwable) {
            _state.update { it.copy(saving = false, message = e.message ?: "保存失败") }
        }
    }

    /**
     * The UI calls this after showing a message so it is not shown again.
     */
    fun consumeMessage() {
        _state.update { it.copy(message = null) }
    }
}
