/*
 * Holds the state of a quotation editing screen for one task and turns user actions into draft
 * edits, server calls and one-shot effects. Every edit runs through updateDraft, which marks the
 * draft dirty, recomputes totals with QuotationCalculator and schedules a debounced local draft
 * write. On start, load merges the server draft with any locally kept draft. Save, confirm and
 * amend replace the draft with the server's result as a clean copy. Leaving the screen follows the
 * dirty flag and a stored preference to keep, save or discard the local draft.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.quotation.data.FileQuotationDraftRepository
import com.cyterio.inspectionkit.composeUI.quotation.data.NetworkQuotationRepository
import com.cyterio.inspectionkit.composeUI.quotation.data.QuotationDraftRepository
import com.cyterio.inspectionkit.composeUI.quotation.data.QuotationPreferences
import com.cyterio.inspectionkit.composeUI.quotation.data.QuotationRepository
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationCalculator
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMode
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft
import com.cyterio.inspectionkit.view_model.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Only taskNo and initialMode are required; the repositories and preferences default to the
 * network, file and preference implementations built from the application, which is what Factory
 * relies on.
 */
class QuotationComposeViewModel(
    application: Application,
    private val taskNo: String,
    private val initialMode: QuotationMode,
    private val repository: QuotationRepository = NetworkQuotationRepository(),
    private val draftRepository: QuotationDraftRepository = FileQuotationDraftRepository(application),
    private val preferences: QuotationPreferences = QuotationPreferences(application)
) : BaseViewModel() {

    /**
     * Single source of screen state: the draft, its calculation, the loading and saving flags,
     * dialog visibility and error messages all live here and are changed only through update or a
     * full replacement in load.
     */
    private val _uiState = MutableStateFlow(QuotationUiState())
    val uiState: StateFlow<QuotationUiState> = _uiState.asStateFlow()

    /**
     * One-shot events such as navigation, printing and toasts go through a buffered channel rather
     * than state, so each one is received once and is not replayed after recomposition.
     */
    private val effectChannel = Channel<QuotationEffect>(Channel.BUFFERED)
    val effects: Flow<QuotationEffect> = effectChannel.receiveAsFlow()
    /**
     * The pending debounced local write; it is cancelled whenever a newer edit, an explicit leave
     * or a successful save supersedes it.
     */
    private var draftSaveJob: Job? = null

    init {
        load()
    }

    /**
     * Draft-changing actions are delegated to transform objects, which are passed to updateDraft
     * or updateSubject as functions; dialog actions only flip flags; save, amend and leave actions
     * start coroutines.
     */
    internal fun onAction(action: QuotationAction) {
        when (action) {
            QuotationAction.Retry -> load()
            QuotationAction.OpenSubjectSelector -> emit(QuotationEffect.OpenSubjectSelector)
            is QuotationAction.ReconcileSubjects -> updateDraft(ReconcileSubjectsTransform(action))
            is QuotationAction.ToggleSubject -> updateDraft(ToggleSubjectTransform(action))
            is QuotationAction.RenameSubject -> {
                // The name is trimmed before both the duplicate check and the rename. The
                // subject's own key is excluded, so keeping its current name passes. For example,
                // with subjects A "Wall" and B "Roof", renaming A to " Roof " becomes "Roof",
                // matches B, and only a message is emitted. With no draft loaded the check is
                // false and updateDraft returns early.
                val name = action.name.trim()
                val duplicate = _uiState.value.draft?.subjects
                    ?.any { it.key != action.subjectKey && it.name == name } == true
                if (duplicate) {
                    emit(QuotationEffect.Message("报价项目名称\"$name\"重复"))
                } else {
                    updateSubject(action.subjectKey, RenameSubjectTransform(name))
                }
            }
            is QuotationAction.RemoveSubject -> updateDraft(RemoveSubjectTransform(action))
            is QuotationAction.MoveSubject -> updateDraft(MoveSubjectTransform(action))
            is QuotationAction.UpdateSubjectIssues -> updateSubject(action.subjectKey, UpdateSubjectIssuesTransform(action))
            is QuotationAction.ToggleConstruction -> updateSubject(action.subjectKey, ToggleConstructionTransform(action))
            is QuotationAction.ToggleMaterial -> updateSubject(action.subjectKey, ToggleMaterialTransform(action))
            is QuotationAction.UpdateConstruction -> updateSubject(action.subjectKey, UpdateConstructionTransform(action))
            is QuotationAction.AddConstruction -> updateSubject(action.subjectKey, AddConstructionTransform(action))
            is QuotationAction.RemoveConstruction -> updateSubject(action.subjectKey, RemoveConstructionTransform(action))
            is QuotationAction.UpdateMaterial -> updateSubject(action.subjectKey, UpdateMaterialTransform(action))
            is QuotationAction.AddMaterial -> updateSubject(action.subjectKey, AddMaterialTransform(action))
            is QuotationAction.RemoveMaterial -> updateSubject(action.subjectKey, RemoveMaterialTransform(action))
            is QuotationAction.UpdateSubjectDiscounts -> updateSubject(action.subjectKey, UpdateSubjectDiscountsTransform(action))
            is QuotationAction.UpdateOrderDiscount -> updateDraft(UpdateOrderDiscountTransform(action))
            QuotationAction.Save -> save(confirmed = false)
            QuotationAction.Print -> emit(QuotationEffect.Print)
            QuotationAction.RequestConfirm ->
                _uiState.update { it.copy(showConfirmDialog = true) }
            QuotationAction.DismissConfirm ->
                _uiState.update { it.copy(showConfirmDialog = false) }
            QuotationAction.Confirm -> save(confirmed = true)
            QuotationAction.RequestAmend ->
                _uiState.update { it.copy(showAmendDialog = true) }
            QuotationAction.DismissAmend ->
                _uiState.update { it.copy(showAmendDialog = false) }
            QuotationAction.ConfirmAmend -> amend()
            // If the draft is clean, the screen closes at once. If it is dirty and the user has
            // opted out of the prompt, the draft is written locally and then the screen closes.
            // Otherwise the leave dialog is shown.
            QuotationAction.Back -> {
                val dirty = _uiState.value.draft?.dirty == true
                if (!dirty || preferences.skipDirtyLeavePrompt) {
                    if (dirty) {
                        leaveKeepingDraft(skipFuturePrompt = false)
                    } else {
                        emit(QuotationEffect.Close)
                    }
                } else {
                    _uiState.update { it.copy(showLeaveDialog = true) }
                }
            }
            QuotationAction.SaveAndLeave -> save(confirmed = false, leaveAfterSave = true)
            QuotationAction.LeaveKeepingDraft -> leaveKeepingDraft(skipFuturePrompt = false)
            QuotationAction.LeaveKeepingDraftWithoutFuturePrompt ->
                leaveKeepingDraft(skipFuturePrompt = true)
            // The local draft is deleted before Close is emitted, so the file is gone by the time
            // the screen goes away.
            QuotationAction.DiscardAndLeave -> {
                viewModelScope.launch {
                    draftRepository.delete(taskNo)
                    emit(QuotationEffect.Close)
                }
            }
            QuotationAction.DismissLeave ->
                _uiState.update { it.copy(showLeaveDialog = false) }
            // The candidate is already on disk, so it is applied as dirty without scheduling
            // another write, and the restore offer is cleared.
            QuotationAction.RestoreDraft -> {
                val draft = _uiState.value.restoreCandidate ?: return
                setDraft(draft.copy(dirty = true))
                _uiState.update { it.copy(restoreCandidate = null) }
            }
            QuotationAction.DiscardDraft -> {
                viewModelScope.launch {
                    draftRepository.delete(taskNo)
                    _uiState.update { it.copy(restoreCandidate = null) }
                }
            }
            // Clears only the save or amend error; the load error in errorMessage stays until a
            // retry.
            QuotationAction.ConsumeError ->
                _uiState.update { it.copy(operationErrorMessage = null) }
        }
    }

    /**
     * Also runs on Retry. On success the whole state is replaced, which resets dialog flags and
     * any error; on failure only loading and errorMessage change.
     */
    private fun load() {
        viewModelScope.launch {
            _uiState.update { it.copy(loading = true, errorMessage = null) }
            runCatching { repository.load(taskNo, initialMode) }
                .onSuccess { serverDraft ->
                    // In edit mode a local draft of a never-saved form takes over, a local draft of the
                    // same server version is offered for restore, and any other local draft is dropped.
                    val localRecord = draftRepository.read(taskNo)
                    val editMode = initialMode == QuotationMode.Edit
                    val unsaved = serverDraft.formId == null
                    val matchesVersion = localRecord?.serverVersion == serverDraft.version
                    // For example, in edit mode with a server draft whose formId is null and any
                    // local record, the local draft is shown, carrying the server's id, number,
                    // version and mode, and is marked dirty.
                    val restoreUnsaved = editMode && localRecord != null && unsaved
                    val draft = if (restoreUnsaved) {
                        requireNotNull(localRecord).draft.copy(
                            formId = serverDraft.formId,
                            formNo = serverDraft.formNo,
                            version = serverDraft.version,
                            mode = serverDraft.mode,
                            dirty = true
                        )
                    } else {
                        serverDraft
                    }
                    // For example, in edit mode with formId set and a local record whose
                    // serverVersion equals the server version, the server draft is shown and the
                    // local one is offered for restore.
                    val restoreCandidate = localRecord?.draft
                        ?.takeIf { editMode && !unsaved && matchesVersion }
                    // A local record that was neither taken over nor offered is stale and gets
                    // removed here.
                    if (localRecord != null && !restoreUnsaved && restoreCandidate == null) {
                        draftRepository.delete(taskNo)
                    }
                    _uiState.value = QuotationUiState(
                        loading = false,
                        draft = draft,
                        calculation = QuotationCalculator.calculate(draft),
                        restoreCandidate = restoreCandidate
                    )
                }
                .onFailure { throwable ->
                    _uiState.update {
                        it.copy(loading = false, errorMessage = throwable.message ?: "报价单加载失败")
                    }
                }
        }
    }

    private fun updateSubject(
        key: String,
        transform: (QuotationSubjectDraft) -> QuotationSubjectDraft
    ) {
        // Wraps a per-subject transform into a draft transform that targets the subject with this
        // key.
        updateDraft(UpdateSubjectTransform(key, transform))
    }

    /**
     * A no-op until a draft is loaded. Each change forces dirty to true, whatever the transform
     * returned.
     */
    private fun updateDraft(transform: (QuotationDraft) -> QuotationDraft) {
        val draft = _uiState.value.draft ?: return
        setDraft(transform(draft).copy(dirty = true))
        scheduleDraftSave()
    }

    /**
     * Recomputing the calculation together with the draft keeps totals and canConfirm consistent
     * with what is shown.
     */
    private fun setDraft(draft: QuotationDraft) {
        _uiState.update {
            it.copy(draft = draft, calculation = QuotationCalculator.calculate(draft))
        }
    }

    /**
     * Debounce: each call cancels the previous job, so a burst of edits within 500 ms produces one
     * write. The draft is read when the delay ends, so the latest state is written, not the state
     * at scheduling time.
     */
    private fun scheduleDraftSave() {
        draftSaveJob?.cancel()
        draftSaveJob = viewModelScope.launch {
            delay(500)
            _uiState.value.draft?.let { draftRepository.write(taskNo, it) }
        }
    }

    /**
     * The pending debounced write is cancelled and the current draft is written immediately, so
     * Close is emitted only after the local copy is stored.
     */
    private fun leaveKeepingDraft(skipFuturePrompt: Boolean) {
        viewModelScope.launch {
            draftSaveJob?.cancel()
            _uiState.value.draft?.let { draftRepository.write(taskNo, it) }
            if (skipFuturePrompt) {
                preferences.skipDirtyLeavePrompt = true
            }
            _uiState.update { it.copy(showLeaveDialog = false) }
            emit(QuotationEffect.Close)
        }
    }

    /**
     * The draft and calculation are captured before launching, so that snapshot is what is sent.
     * Confirming requires calculation.canConfirm; the saving flag stops a second request while one
     * is running.
     */
    private fun save(
        confirmed: Boolean,
        leaveAfterSave: Boolean = false
    ) {
        val draft = _uiState.value.draft ?: return
        val calculation = _uiState.value.calculation ?: return
        if (confirmed && !calculation.canConfirm) {
            emit(QuotationEffect.Message("报价信息不完整，请检查未填写价格或优惠金额"))
            return
        }
        if (_uiState.value.saving) return
        viewModelScope.launch {
            showLoading()
            _uiState.update { it.copy(saving = true, showConfirmDialog = false, showLeaveDialog = false) }
            try {
                runCatching { repository.save(taskNo, draft, confirmed) }
                    .onSuccess { saved ->
                        draftSaveJob?.cancel()
                        draftRepository.delete(taskNo)
                        setDraft(saved.copy(dirty = false))
                        _uiState.update { it.copy(saving = false) }
                        when {
                            confirmed -> emit(QuotationEffect.OpenSettlement)
                            leaveAfterSave -> emit(QuotationEffect.Close)
                            else -> emit(QuotationEffect.Message("报价单已保存"))
                        }
                    }
                    .onFailure { throwable ->
                        _uiState.update {
                            it.copy(saving = false, operationErrorMessage = throwable.message ?: "报价单保存失败")
                        }
                    }
            } finally {
                // hideLoading sits in finally so it is paired with showLoading even if the save
                // throws outside runCatching.
                hideLoading()
            }
        }
    }

    /**
     * Closes the amend dialog before checking formId, so the dialog also closes when amending is
     * impossible. On success the server's returned draft becomes the clean current draft.
     */
    private fun amend() {
        if (_uiState.value.saving) return
        _uiState.update { it.copy(showAmendDialog = false) }
        val formId = _uiState.value.draft?.formId
        if (formId == null) {
            emit(QuotationEffect.Message("报价单信息不存在，无法修改"))
            return
        }
        viewModelScope.launch {
            showLoading()
            _uiState.update { it.copy(saving = true) }
            try {
                runCatching { repository.amend(taskNo, formId) }
                    .onSuccess { draft ->
                        setDraft(draft.copy(dirty = false))
                        _uiState.update { it.copy(saving = false) }
                    }
                    .onFailure { throwable ->
                        _uiState.update { it.copy(saving = false, operationErrorMessage = throwable.message ?: "修改报价单失败") }
                    }
            } finally {
                hideLoading()
            }
        }
    }

    /**
     * Sending from a coroutine lets non-suspending callers emit; with a buffered channel the send
     * suspends only when the buffer is full.
     */
    private fun emit(effect: QuotationEffect) {
        viewModelScope.launch { effectChannel.send(effect) }
    }

    class Factory(
        private val application: Application,
        private val taskNo: String,
        private val mode: QuotationMode
    ) : ViewModelProvider.Factory {
        /**
         * Always builds a QuotationComposeViewModel regardless of modelClass, so it must only be
         * used to request this type.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return QuotationComposeViewModel(application, taskNo, mode) as T
        }
    }
}
