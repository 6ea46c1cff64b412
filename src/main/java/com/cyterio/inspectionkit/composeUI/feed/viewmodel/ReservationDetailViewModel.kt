/*
 * Drives the reservation detail screen through a single StateFlow of ReservationDetailUiState.
 * load records the reservation id and fetches the reservation. Each later write (status
 * transitions, field updates, item removal, deletion) reuses that id, or the loaded reservation's
 * id, and sends one repository call; every write except deletion then refetches the reservation so
 * the state mirrors the server. Catalog editing stays local until it is committed:
 * beginCatalogEdit snapshots the items into an original and a draft list, and the toggle, clear
 * and assignment methods change only the draft through editCatalogDraft. commitCatalogDraft sends
 * the draft only when it differs from the snapshot.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.ReservationItemInput
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.composeUI.feed.mapper.normalizedForSubmission
import com.cyterio.inspectionkit.composeUI.feed.mapper.serviceCatalogKey
import com.cyterio.inspectionkit.composeUI.feed.mapper.toReservationItemInput
import com.cyterio.inspectionkit.composeUI.feed.model.Reservation
import com.cyterio.inspectionkit.composeUI.feed.model.TransitionReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.model.UpdateReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.repository.ReservationRepository
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.model.AssignTo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Applies transform to the open catalog draft. It returns this same state when a commit is in
 * flight, when no draft is open, or when the result equals the current list, so callers can pass
 * it straight into update with no special cases.
 */
fun ReservationDetailUiState.editCatalogDraft(
    transform: (List<ReservationItemInput>) -> List<ReservationItemInput>,
): ReservationDetailUiState {
    if (catalogSubmitting) return this
    val current = catalogDraftItems ?: return this
    val next = transform(current)
    return if (next == current) this else copy(catalogDraftItems = next)
}


class ReservationDetailViewModel(
    private val repository: ReservationRepository = ReservationRepository(),
    private val gson: Gson = Gson()
) : ViewModel() {

    /**
     * Set by load and preferred over the loaded reservation's id by every write, so actions still
     * target the requested id after a failed fetch.
     */
    private var currentReservationId: String? = null
    private val _uiState = MutableStateFlow(ReservationDetailUiState())
    val uiState: StateFlow<ReservationDetailUiState> = _uiState.asStateFlow()

    /**
     * Stores the id before fetching, so later writes can use it even if this fetch fails; a blank
     * id is ignored and does not replace the stored one.
     */
    fun load(reservationId: String) {
        if (reservationId.isBlank()) return
        currentReservationId = reservationId
        viewModelScope.launch {
            // Shows the loading flag only on the first fetch; a refresh that already has a
            // reservation keeps it visible and only clears the error.
            _uiState.update { it.copy(loading = it.reservation == null, error = null) }
            runCatching { repository.getReservation(reservationId) }
                .onSuccess { reservation ->
                    _uiState.update { it.copy(loading = false, reservation = reservation, error = null) }
                }
                .onFailure { throwable ->
                    _uiState.update { it.copy(loading = false, error = throwable.message ?: "加载预约详情失败") }
                }
        }
    }

    /**
     * confirm, arrive, no_show and cancel are the action strings these methods pass to transition.
     */
    fun confirmReservation() {
        transition("confirm")
    }

    fun markArrived() {
        transition("arrive")
    }

    fun markNoShow() {
        transition("no_show")
    }

    fun updateExpectedArrival(expectedArrivalAt: String) {
        updateReservation(UpdateReservationRequest(expectedArrivalAt = expectedArrivalAt), "修改到店时间失败")
    }

    /**
     * Adds the tag unless it is already present. For example, stored tags "A、 B" read as [A, B],
     * and adding C sends "A,B,C", because the list is always rejoined with ASCII commas.
     */
    fun updateBusinessType(tag: String) {
        val current = currentBusinessTypeTags()
        if (tag in current) return
        val next = (current + tag).joinToString(",")
        updateReservation(UpdateReservationRequest(tags = next), "修改业务类型失败")
    }

    fun updateServiceAgent(serviceAgentId: Int, serviceAgentName: String) {
        updateReservation(
            UpdateReservationRequest(serviceAgentId = serviceAgentId, serviceAgentName = serviceAgentName),
            "修改服务顾问失败"
        )
    }

    /**
     * A null customer type is sent as 0.
     */
    fun updateCustomerType(customerType: Int?) {
        updateReservation(UpdateReservationRequest(customerType = customerType ?: 0), "修改客户类型失败")
    }

    /**
     * Keeps only the digits before parsing, so "12,345 km" becomes 12345; input with no digits, or
     * a number too large for Int, is sent as 0.
     */
    fun updateVehicleMileage(value: String) {
        updateReservation(
            UpdateReservationRequest(vehicleMileage = value.filter { it.isDigit() }.toIntOrNull() ?: 0),
            "修改预估里程失败"
        )
    }

    /**
     * Removes every occurrence of the tag; removing the last tag sends an empty string.
     */
    fun clearBusinessType(tag: String) {
        val next = currentBusinessTypeTags().filterNot { it == tag }.joinToString(",")
        updateReservation(UpdateReservationRequest(tags = next), "修改业务类型失败")
    }

    /**
     * Toggles by service catalog key, not by object equality. If any draft item shares the key,
     * every item with that key is removed; otherwise the new input is appended. Nothing happens
     * when no draft is open.
     */
    fun toggleCatalogItem(item: ServiceCatalogItemUi) {
        val itemInput = item.toReservationItemInput()
        _uiState.update { state ->
            state.editCatalogDraft { items ->
                val exists = items.any { it.serviceCatalogKey() == itemInput.serviceCatalogKey() }
                if (exists) items.filterNot { it.serviceCatalogKey() == itemInput.serviceCatalogKey() }
                else items + itemInput
            }
        }
    }

    /**
     * Snapshots the current items, normalized and deduplicated by key, as both the original and
     * the draft. Because commitCatalogDraft normalizes the draft the same way, its equality check
     * sees only real edits. This is ignored while a commit runs, and it replaces any draft already
     * open.
     */
    fun beginCatalogEdit() {
        val reservation = _uiState.value.reservation ?: return
        val current = reservationItemInputs(reservation)
            .map { it.normalizedForSubmission() }
            .distinctBy { it.serviceCatalogKey() }
        _uiState.update { state ->
            if (state.catalogSubmitting) state else state.copy(
                catalogDraftOriginal = current,
                catalogDraftItems = current,
                error = null
            )
        }
    }

    /**
     * Drops each draft item whose key is in keys; an empty set, or no matches, leaves the state
     * instance unchanged.
     */
    fun clearDraftCatalogItems(keys: Set<String>) {
        _uiState.update { state ->
            state.editCatalogDraft { items ->
                items.filterNot { it.serviceCatalogKey() in keys }
            }
        }
    }

    /**
     * Setting both lists to null makes editCatalogDraft ignore further edits; this is refused
     * while a commit is in flight.
     */
    fun discardCatalogDraft() {
        _uiState.update { state ->
            if (state.catalogSubmitting) state else state.copy(
                catalogDraftOriginal = null,
                catalogDraftItems = null
            )
        }
    }

    /**
     * Edits the saved reservation directly, not the draft. The index points into the list from
     * reservationItemInputs, so items taken from the free-text fallback are sent back as
     * structured items. For example, [A, B, C] with index 1 sends items [A, C] and expectedItems
     * "A、C"; an out-of-range index does nothing.
     */
    fun removeReservationItem(index: Int) {
        val reservation = _uiState.value.reservation ?: return
        val current = reservationItemInputs(reservation)
        if (index !in current.indices) return
        val nextItems = current.filterIndexed { i, _ -> i != index }
        updateReservation(
            UpdateReservationRequest(
                items = nextItems,
                expectedItems = nextItems.joinToString("、") { it.name }
            ),
            "移除预约项目失败"
        )
    }

    /**
     * Returns an empty set when no draft is open.
     */
    fun selectedCatalogKeys(): Set<String> {
        return _uiState.value.catalogDraftItems
            .orEmpty()
            .map { it.serviceCatalogKey() }
            .toSet()
    }

    /**
     * Only items with an assignee appear; if two items share a key, toMap keeps the later one.
     */
    fun selectedCatalogAssignments(): Map<String, AssignTo?> {
        return _uiState.value.catalogDraftItems
            .orEmpty()
            .mapNotNull { input -> input.assignedTo?.let { input.serviceCatalogKey() to it } }
            .toMap()
    }

    /**
     * Sets each item's assignee from the map entry for its key, so items whose key is absent from
     * the map lose their assignee.
     */
    fun updateCatalogAssignments(assignments: Map<String, AssignTo?>) {
        _uiState.update { state ->
            state.editCatalogDraft { items ->
                items.map { input ->
                    input.copy(assignedTo = assignments[input.serviceCatalogKey()])
                }
            }
        }
    }

    /**
     * With no draft open, onSuccess runs at once. Otherwise the draft, or the original if the
     * draft is null, is normalized and deduplicated as in beginCatalogEdit. A list equal to the
     * original closes the draft and calls onSuccess with no network call.
     */
    fun commitCatalogDraft(onSuccess: () -> Unit = {}) {
        val state = _uiState.value
        if (state.catalogSubmitting) return
        val original = state.catalogDraftOriginal ?: run {
            onSuccess()
            return
        }
        val finalItems = (state.catalogDraftItems ?: original)
            .map { it.normalizedForSubmission() }
            .distinctBy { it.serviceCatalogKey() }
        if (finalItems == original) {
            discardCatalogDraft()
            onSuccess()
            return
        }
        // With no id at all, the method returns quietly, leaves the draft open and does not call
        // onSuccess.
        val reservationId = currentReservationId ?: state.reservation?.id ?: return
        // Set before launching, so a second commit and every draft edit are refused until the
        // request finishes.
        _uiState.update { it.copy(catalogSubmitting = true, error = null) }
        viewModelScope.launch {
            runCatching {
                repository.updateReservation(
                    reservationId,
                    UpdateReservationRequest(
                        items = finalItems,
                        expectedItems = finalItems.joinToString("、") { it.name }
                    )
                )
                // Refetches so the reservation shows what the server stored.
                repository.getReservation(reservationId)
            }
                .onSuccess { reservation ->
                    _uiState.update {
                        // Success closes the draft; on failure, below, the draft stays open so the
                        // user can commit it again.
                        it.copy(
                            catalogSubmitting = false,
                            reservation = reservation,
                            catalogDraftOriginal = null,
                            catalogDraftItems = null,
                            error = null
                        )
                    }
                    onSuccess()
                }
                .onFailure { throwable ->
                    _uiState.update { it.copy(catalogSubmitting = false, error = throwable.message ?: "修改预约项目失败") }
                }
        }
    }

    /**
     * Splits on the ASCII comma, the full-width comma and the ideographic comma, trims each part
     * and drops blanks; returns an empty list when no reservation or tags are loaded.
     */
    private fun currentBusinessTypeTags(): List<String> {
        return _uiState.value.reservation?.tags
            ?.split(",", "，", "、")
            ?.map { it.trim() }
            ?.filter { it.isNotBlank() }
            .orEmpty()
    }

    /**
     * onSuccess runs only after both the cancel transition and the refetch succeed.
     */
    fun cancelReservation(onSuccess: () -> Unit = {}) {
        transition("cancel", onSuccess)
    }

    /**
     * Unlike the other writes, this one does not refetch. Success sets the reservation to null and
     * then calls onSuccess; failure keeps the reservation and sets the error.
     */
    fun deleteReservation(onSuccess: () -> Unit = {}) {
        val reservationId = currentReservationId ?: _uiState.value.reservation?.id ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(submitting = true, error = null) }
            runCatching { repository.deleteReservation(reservationId) }
                .onSuccess {
                    _uiState.update { it.copy(submitting = false, reservation = null, error = null) }
                    onSuccess()
                }
                .onFailure { throwable ->
                    _uiState.update { it.copy(submitting = false, error = throwable.message ?: "删除失败") }
                }
        }
    }

    /**
     * onSuccess runs once the fetch ends, whether it succeeded or failed. A failed fetch leaves
     * the state unchanged, including any earlier error, and neither loading nor submitting is set.
     */
    fun reloadAfterOrderCreated(onSuccess: () -> Unit = {}) {
        val reservationId = currentReservationId ?: _uiState.value.reservation?.id ?: return
        viewModelScope.launch {
            runCatching { repository.getReservation(reservationId) }
                .onSuccess { reservation ->
                    _uiState.update { it.copy(reservation = reservation, error = null) }
                }
            onSuccess()
        }
    }

    /**
     * Shared path for status actions: it raises submitting, sends the transition, then refetches.
     * An exception in either call shows its message, or a generic fallback, and skips onSuccess.
     */
    private fun transition(action: String, onSuccess: () -> Unit = {}) {
        val reservationId = currentReservationId ?: _uiState.value.reservation?.id ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(submitting = true, error = null) }
            runCatching {
                repository.transitionReservation(reservationId, TransitionReservationRequest(action))
                repository.getReservation(reservationId)
            }.onSuccess { reservation ->
                _uiState.update { it.copy(submitting = false, reservation = reservation, error = null) }
                onSuccess()
            }.onFailure { throwable ->
                _uiState.update { it.copy(submitting = false, error = throwable.message ?: "操作失败") }
            }
        }
    }

    /**
     * Follows the same flow as transition, for partial field updates, using the caller's fallback
     * message and no callback.
     */
    private fun updateReservation(request: UpdateReservationRequest, fallbackError: String) {
        val reservationId = currentReservationId ?: _uiState.value.reservation?.id ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(submitting = true, error = null) }
            runCatching {
                repository.updateReservation(reservationId, request)
                repository.getReservation(reservationId)
            }.onSuccess { reservation ->
                _uiState.update { it.copy(submitting = false, reservation = reservation, error = null) }
            }.onFailure { throwable ->
                _uiState.update { it.copy(submitting = false, error = throwable.message ?: fallbackError) }
            }
        }
    }

    // Falls back to the free-text expected items when no structured items are stored.
    private fun reservationItemInputs(reservation: Reservation): List<ReservationItemInput> {
        // Structured items are used whenever the JSON yields at least one entry.
        val items = parseReservationItems(reservation.items)
        if (items.isNotEmpty()) return items
        // For example, "A、B\nnull" yields A and B, each with type construction; the literal text
        // null is dropped.
        return reservation.expectedItems
            ?.split("、", ",", "，", "\n")
            ?.map { it.trim() }
            ?.filter { it.isNotBlank() && it != "null" }
            ?.map { ReservationItemInput(type = "construction", name = it) }
            .orEmpty()
    }

    private fun parseReservationItems(raw: String?): List<ReservationItemInput> {
        if (raw.isNullOrBlank()) return emptyList()
        return runCatching {
            // The TypeToken keeps the generic element type, which a plain class literal would lose
            // to erasure.
            val type = object : TypeToken<List<ReservationItemInput>>() {}.type
            // orEmpty covers JSON that parses to null; malformed JSON throws, and runCatching
            // turns that into an empty list.
            gson.fromJson<List<ReservationItemInput>>(raw, type).orEmpty()
        }.getOrDefault(emptyList())
    }
}
