/*
 * Drives a dataset detail screen. load fetches the dataset into state, and for an uploaded dataset
 * it starts one preview fetch into preview. update and remove are suspend calls with their own
 * busy and error flows, and both re-run load through refresh: update on success, remove on
 * failure. Starting a new fetch cancels the previous one of the same kind, and coroutine
 * cancellation is always rethrown rather than reported as a failure.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.data.isBiNotFound
import com.cyterio.inspectionkit.bi.domain.BiDatasetDetail
import com.cyterio.inspectionkit.bi.domain.BiUpdateDatasetRequest
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.bi.ui.BiRepositoryDashboardApi
import com.cyterio.inspectionkit.bi.ui.dashboard.BiPageChat
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class BiDatasetDetailViewModel(
    val datasetRef: String,
    internal val api: BiDashboardApi = BiRepositoryDashboardApi(),
    chatRepository: AiAssistantRepository? = null,
) : ViewModel() {

    /**
     * This is null when no chat repository is given, so analyze and onCleared leave chat alone in
     * that case.
     */
    val chat: BiPageChat? =
        chatRepository?.let { BiPageChat(it, viewModelScope, biDatasetPageContext(datasetRef)) {} }

    private val _state = MutableStateFlow<BiDatasetDetailState>(BiDatasetDetailState.Loading)
    val state: StateFlow<BiDatasetDetailState> = _state.asStateFlow()

    private val _preview =
        MutableStateFlow<BiDatasetPreviewState>(BiDatasetPreviewState.Loading)
    val preview: StateFlow<BiDatasetPreviewState> = _preview.asStateFlow()

    /**
     * This block comes after _state and _preview because load writes them, and property
     * initializers and init blocks run in declaration order.
     */
    init {
        load()
    }

    private val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving.asStateFlow()

    private val _saveError = MutableStateFlow<String?>(null)
    val saveError: StateFlow<String?> = _saveError.asStateFlow()

    private val _deleting = MutableStateFlow(false)
    val deleting: StateFlow<Boolean> = _deleting.asStateFlow()

    private val _deleteError = MutableStateFlow<String?>(null)
    val deleteError: StateFlow<String?> = _deleteError.asStateFlow()

    private var read: Job? = null
    private var previewRead: Job? = null
    /**
     * This is set on the first preview request, so later reloads of an uploaded dataset don't
     * fetch the preview again. Only retryPreview asks again.
     */
    private var previewAsked = false

    override fun onCleared() {
        chat?.dispose()
        super.onCleared()
    }

    private fun load() {
        // Cancelling the earlier fetch stops an older response from overwriting a newer one.
        read?.cancel()
        read =
            viewModelScope.launch {
                try {
                    val detail = api.dataset(datasetRef)
                    _state.value = BiDatasetDetailState.Ready(detail)
                    // Only uploaded datasets get a preview, and it is requested at most once
                    // across reloads.
                    if (detail is BiDatasetDetail.Uploaded && !previewAsked) loadPreview()
                } catch (cancel: CancellationException) {
                    throw cancel
                } catch (error: Throwable) {
                    biLibraryLog("BI dataset failed $datasetRef", error)
                    _state.value =
                        when {
                            error.isBiNotFound() -> BiDatasetDetailState.Missing
                            // A failed reload keeps the detail already shown instead of replacing
                            // it with an error. Only a not-found answer overrides a Ready state.
                            _state.value is BiDatasetDetailState.Ready -> _state.value
                            else -> BiDatasetDetailState.Failed
                        }
                }
            }
    }

    private fun loadPreview() {
        previewAsked = true
        previewRead?.cancel()
        previewRead =
            viewModelScope.launch {
                _preview.value =
                    try {
                        BiDatasetPreviewState.Ready(api.previewDataset(datasetRef))
                    } catch (cancel: CancellationException) {
                        throw cancel
                    } catch (error: Throwable) {
                        biLibraryLog("BI dataset preview failed $datasetRef", error)
                        BiDatasetPreviewState.Failed
                    }
            }
    }

    fun refresh() {
        // Only Failed is reset to Loading. A Ready detail stays visible while it reloads.
        if (_state.value is BiDatasetDetailState.Failed) _state.value = BiDatasetDetailState.Loading
        load()
    }

    fun retryPreview() {
        // Loading is set first because loadPreview writes a value only when its fetch finishes.
        _preview.value = BiDatasetPreviewState.Loading
        loadPreview()
    }

    suspend fun update(request: BiUpdateDatasetRequest): Boolean {
        _saving.value = true
        _saveError.value = null
        return try {
            api.updateDataset(datasetRef, request)
            // The reload lets state show the saved values, but update returns true without waiting
            // for it.
            refresh()
            true
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (error: Throwable) {
            biLibraryLog("BI dataset update failed $datasetRef", error)
            _saveError.value = error.biErrorMessage("没有保存成功，请稍后重试。")
            false
        } finally {
            _saving.value = false
        }
    }

    suspend fun remove(): Boolean {
        _deleting.value = true
        _deleteError.value = null
        return try {
            api.deleteDataset(datasetRef)
            true
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (error: Throwable) {
            biLibraryLog("BI dataset delete failed $datasetRef", error)
            _deleteError.value = error.biErrorMessage("没有删除成功，请稍后重试。")
            // Only the failed path reloads state. A successful delete leaves state unchanged.
            refresh()
            false
        } finally {
            _deleting.value = false
        }
    }

    /** Opens the AI chat about this dataset. */
    fun analyze() {
        chat?.setVisible(true)
    }

    fun clearSaveError() {
        _saveError.value = null
    }
}
