/*
 * Holds the state of one lead's detail screen and turns user actions into calls to the lead and
 * reservation repositories. The UI reads one StateFlow; each action first takes the open lead id
 * from it and returns early when there is none. Most writes go through submit, which raises the
 * submitting flag, runs the call, reports a failure by toast and state error, and usually ends by
 * calling refresh to reload the lead and its latest 50 messages. Sending and deleting a message
 * change the list before the server answers, then reconcile or undo that change. Media picked for
 * an activity log and for a message is kept in two separate lists, and each item is tracked by
 * status and progress until its uploaded attachment is ready to send.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.feed.mapper.toLeadCatalogItemInput
import com.cyterio.inspectionkit.composeUI.feed.model.AddLeadCatalogItemsRequest
import com.cyterio.inspectionkit.composeUI.feed.model.AddLeadItemsRequest
import com.cyterio.inspectionkit.composeUI.feed.model.CreateReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.model.LeadMediaAttachmentInput
import com.cyterio.inspectionkit.composeUI.feed.model.LeadMessageAuthor
import com.cyterio.inspectionkit.composeUI.feed.model.LeadMessageView
import com.cyterio.inspectionkit.composeUI.feed.model.LogLeadActivityRequest
import com.cyterio.inspectionkit.composeUI.feed.model.SendLeadMessageRequest
import com.cyterio.inspectionkit.composeUI.feed.model.SetLeadIntentionRequest
import com.cyterio.inspectionkit.composeUI.feed.model.SetLeadItemDecisionRequest
import com.cyterio.inspectionkit.composeUI.feed.model.TransitionLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.model.UpdateLeadRequest
import com.cyterio.inspectionkit.composeUI.feed.repository.LeadRepository
import com.cyterio.inspectionkit.composeUI.feed.repository.ReservationRepository
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.network.chat.ChatMediaUploader
import com.cyterio.inspectionkit.network.chat.ChatUploadedMedia
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.OffsetDateTime

/**
 * Each dependency has a default instance, so the view model can be built with no arguments.
 */
class LeadDetailViewModel(
    private val leadRepository: LeadRepository = LeadRepository(),
    private val reservationRepository: ReservationRepository = ReservationRepository(),
    private val mediaUploader: ChatMediaUploader = ChatMediaUploader(),
) : ViewModel() {

    /**
     * Every method changes the screen state through update or a full replace, and the UI only sees
     * the read-only uiState view of it.
     */
    private val _uiState = MutableStateFlow(LeadDetailUiState())
    val uiState: StateFlow<LeadDetailUiState> = _uiState.asStateFlow()

    /**
     * Makes loadAssignees fetch the list at most once per view model while it succeeds.
     */
    private var assigneesLoaded = false

    fun loadAssignees() {
        if (assigneesLoaded) return
        // The flag is set before launching, not after success, so a second call made while the
        // first fetch is still running returns early.
        assigneesLoaded = true
        viewModelScope.launch {
            // On failure the assignee list keeps its current value and the flag is cleared, so the
            // next call tries again.
            runCatching { fetchLeadAssignees() }
                .onSuccess { list -> _uiState.update { it.copy(assignees = list) } }
                .onFailure { assigneesLoaded = false }
        }
    }

    fun openLead(leadId: String) {
        if (leadId.isBlank()) return
        // Reopening the lead that is already shown with loaded detail keeps everything. Another
        // id, or the same id without detail, starts from a fresh state.
        if (_uiState.value.leadId == leadId && _uiState.value.detail != null) return
        // Replacing the whole state drops the previous lead's messages, media items and error, so
        // none of them show under the new id.
        _uiState.value = LeadDetailUiState(leadId = leadId, loading = true)
        refresh()
    }

    fun refresh() {
        // The id is read when refresh is called. Results are applied only while the state still
        // holds that id, because openLead may switch leads while the calls are running.
        val leadId = _uiState.value.leadId.orEmpty()
        if (leadId.isBlank()) return
        viewModelScope.launch {
            _uiState.update { it.copy(loading = true, error = null) }
            // Detail and messages are fetched one after the other. If either call fails, neither
            // is stored.
            runCatching {
                val detail = leadRepository.getLead(leadId)
                val messages = leadRepository.listLeadMessages(leadId, limit = 50)
                detail to messages
            }.onSuccess { (detail, messages) ->
                _uiState.update { if (it.leadId != leadId) it else it.copy(detail = detail, messages = messages.reversed(), loading = false) }
            }.onFailure { e ->
                _uiState.update { if (it.leadId != leadId) it else it.copy(loading = false, error = e.message) }
                // The toast is shown even if another lead is open by now. The state error is set
                // only for the lead that was requested.
                ToastUtil.showDialogTips(e.message ?: "获取商机详情失败")
            }
        }
    }

    fun logActivity(
        channel: String,
        outcome: String?,
        notes: String,
        rescheduleTo: String?,
        attachments: List<LeadMediaAttachmentInput>,
        onSuccess: () -> Unit
    ) {
        // Blank notes, a blank reschedule time and an empty attachment list are all sent as null
        // rather than as empty values.
        val leadId = _uiState.value.leadId.orEmpty()
        if (leadId.isBlank()) return
        submit {
            leadRepository.logLeadActivity(
                id = leadId,
                request = LogLeadActivityRequest(
                    channel = channel,
                    outcome = outcome,
                    notes = notes.trim().takeIf { it.isNotBlank() },
                    rescheduleTo = rescheduleTo?.trim()?.takeIf { it.isNotBlank() },
                    attachments = attachments.takeIf { it.isNotEmpty() },
                )
            )
            ToastUtil.showShort("已记录跟进")
            // After the server accepts the activity, the activity media is cleared and a reload
            // starts. refresh only launches the reload, so onSuccess runs before the fresh data
            // arrives.
            clearActivityMedia()
            refresh()
            onSuccess()
        }
    }

    /**
     * Shows a temporary message at once and swaps it for the server's copy later. A message needs
     * either some text or at least one attachment.
     */
    fun sendMessage(body: String, attachments: List<LeadMediaAttachmentInput>, onSuccess: () -> Unit) {
        val leadId = _uiState.value.leadId.orEmpty()
        if (leadId.isBlank()) return
        val content = body.trim()
        if (content.isBlank() && attachments.isEmpty()) {
            ToastUtil.showShort("请输入讨论内容")
            return
        }
        // The clientMsgId is sent with the request. temporaryId is built from it so the temporary
        // entry can be found again on success or failure.
        val clientMsgId = UUID.randomUUID().toString()
        // With no cached user, the author gets id 0 and an empty name. A memberId that is not a
        // number also gives 0.
        val me = UserCache.cache.user
        val temporaryId = "temp:$clientMsgId"
        // Shown right away and replaced by the server message once it is sent
        val temporaryMessage = LeadMessageView(
            id = temporaryId,
            leadId = leadId,
            clientMsgId = clientMsgId,
            author = LeadMessageAuthor(
                id = me?.memberId?.toIntOrNull() ?: 0,
                name = me?.name.orEmpty(),
                avatar = me?.avatar ?: me?.avatarUrl
            ),
            body = content.takeIf { it.isNotBlank() },
            attachments = attachments.mapIndexed { index, media -> media.toTemporaryView(index) },
            createdAt = OffsetDateTime.now().toString(),
        )
        // submitting is set here directly rather than through submit, so this does not check for a
        // running write. While the send runs, it does make submit drop other writes.
        _uiState.update {
            it.copy(
                messages = it.messages + temporaryMessage,
                submitting = true,
            )
        }
        viewModelScope.launch {
            runCatching {
                leadRepository.sendLeadMessage(
                    id = leadId,
                    request = SendLeadMessageRequest(
                        clientMsgId = clientMsgId,
                        body = content.takeIf { it.isNotBlank() },
                        attachments = attachments.takeIf { it.isNotEmpty() },
                    )
                )
            }.onSuccess { message ->
                _uiState.update { current ->
                    if (current.leadId != leadId) return@update current
                    // Three cases are possible. If the temporary entry is still there, it is
                    // replaced in place. If it is gone but a message with the server id is already
                    // listed, the list is kept as is. Otherwise the server message is appended to
                    // the end.
                    val updated = when {
                        current.messages.any { it.id == temporaryId } -> current.messages.map {
                            if (it.id == temporaryId) message else it
                        }

                        current.messages.any { it.id == message.id } -> current.messages
                        else -> current.messages + message
                    }
                    current.copy(messages = updated, submitting = false)
                }
                ToastUtil.showShort("已发表")
                // Message media is cleared only if the same lead is still open.
                if (_uiState.value.leadId == leadId) clearMessageMedia()
                onSuccess()
            }.onFailure { e ->
                _uiState.update {
                    // On failure the temporary entry is removed by its id, and submitting is
                    // lowered again.
                    it.copy(
                        messages = it.messages.filterNot { message -> message.id == temporaryId },
                        submitting = false,
                        error = e.message
                    )
                }
                ToastUtil.showDialogTips(e.message ?: "发表失败")
            }
        }
    }

    /**
     * Removes the message from the list first and puts it back at its old position if the server
     * call fails.
     */
    fun deleteMessage(messageId: String) {
        val leadId = _uiState.value.leadId.orEmpty()
        if (leadId.isBlank() || messageId.isBlank()) return
        val currentMessages = _uiState.value.messages
        val removedIndex = currentMessages.indexOfFirst { it.id == messageId }
        // indexOfFirst gives -1 for an unknown id, and getOrNull(-1) is null. So an id that is not
        // in the list returns without making a request.
        val removedMessage = currentMessages.getOrNull(removedIndex) ?: return

        _uiState.update {
            it.copy(
                messages = it.messages.filterNot { message -> message.id == messageId },
                submitting = true
            )
        }
        viewModelScope.launch {
            runCatching {
                leadRepository.deleteLeadMessage(leadId, messageId)
            }.onSuccess {
                _uiState.update { it.copy(submitting = false) }
                ToastUtil.showShort("已删除")
            }.onFailure { e ->
                // Put the message back where it was
                _uiState.update {
                    val restored = it.messages.toMutableList()
                    // coerceIn keeps the index valid if the list got shorter in the meantime. For
                    // example, a message removed at index 5 from a list that now holds 3 items
                    // goes back at index 3, the end.
                    restored.add(removedIndex.coerceIn(0, restored.size), removedMessage)
                    it.copy(
                        messages = restored,
                        submitting = false,
                        error = e.message
                    )
                }
                ToastUtil.showDialogTips(e.message ?: "删除失败")
            }
        }
    }

    /**
     * A blank expectedItems is sent as null. The other overload fills in the lead id.
     */
    fun createReservation(expectedArrivalAt: String, expectedItems: String, onSuccess: (String) -> Unit) {
        createReservation(
            request = CreateReservationRequest(
                expectedArrivalAt = expectedArrivalAt,
                expectedItems = expectedItems.trim().takeIf { it.isNotBlank() },
            ),
            onSuccess = onSuccess,
        )
    }

    fun createReservation(request: CreateReservationRequest, onSuccess: (String) -> Unit) {
        val leadId = _uiState.value.leadId.orEmpty()
        if (leadId.isBlank()) return
        submit {
            // A leadId already set on the request is kept. Only a null leadId is replaced by the
            // open lead's id.
            val response = reservationRepository.createReservation(request.copy(leadId = request.leadId ?: leadId))
            ToastUtil.showShort("已创建预约")
            refresh()
            // onSuccess gets the new reservation id, and only when the create call did not throw.
            onSuccess(response.reservationId)
        }
    }

    fun transitionLead(action: String, reason: String? = null) {
        val leadId = _uiState.value.leadId.orEmpty()
        if (leadId.isBlank()) return
        submit {
            leadRepository.transitionLead(
                id = leadId,
                request = TransitionLeadRequest(
                    action = action,
                    outcomeReason = reason?.trim()?.takeIf { it.isNotBlank() },
                )
            )
            ToastUtil.showShort("已更新")
            refresh()
        }
    }

    fun setItemDecision(itemId: String, decision: String?) {
        val leadId = _uiState.value.leadId.orEmpty()
        if (leadId.isBlank() || itemId.isBlank()) return
        submit {
            leadRepository.setLeadItemDecision(
                id = leadId,
                itemId = itemId,
                request = SetLeadItemDecisionRequest(customerDecision = decision)
            )
            refresh()
        }
    }

    fun removeItem(itemId: String) {
        val leadId = _uiState.value.leadId.orEmpty()
        if (leadId.isBlank() || itemId.isBlank()) return
        submit {
            leadRepository.removeLeadItem(leadId, itemId)
            ToastUtil.showShort("已移除")
            refresh()
        }
    }

    fun addMaintenanceItems(
        planDetailIds: List<Int>,
        onSuccess: () -> Unit = {},
    ) {
        val leadId = _uiState.value.leadId.orEmpty()
        // Ids that are zero or negative are dropped and duplicates are removed, so [3, 0, 3, 7]
        // becomes [3, 7]. The toast is shown only when nothing usable is left, and only after the
        // lead id check.
        val ids = planDetailIds.filter { it > 0 }.distinct()
        if (leadId.isBlank()) return
        if (ids.isEmpty()) {
            ToastUtil.showShort("请选择保养项")
            return
        }
        submit {
            leadRepository.addLeadItems(
                id = leadId,
                request = AddLeadItemsRequest(planDetailIds = ids),
            )
            ToastUtil.showShort("已添加")
            refresh()
            onSuccess()
        }
    }

    fun addCatalogItems(
        items: List<ServiceCatalogItemUi>,
        onSuccess: () -> Unit = {}
    ) {
        val leadId = _uiState.value.leadId.orEmpty()
        if (leadId.isBlank()) return
        val inputs = items
            .map { it.toLeadCatalogItemInput() }
            .distinctBy { it.subjectType to it.name }
        if (inputs.isEmpty()) return
        submit {
            leadRepository.addLeadCatalogItems(
                id = leadId,
                request = AddLeadCatalogItemsRequest(items = inputs),
            )
            ToastUtil.showShort("已添加")
            refresh()
            onSuccess()
        }
    }

    fun setLeadIntention(intention: String) {
        val leadId = _uiState.value.leadId.orEmpty()
        if (leadId.isBlank() || intention.isBlank()) return
        submit {
            leadRepository.setLeadIntention(leadId, SetLeadIntentionRequest(intention = intention))
            ToastUtil.showShort("已更新意向")
            refresh()
        }
    }

    fun updateTargetServiceDate(targetServiceDate: String) {
        val leadId = _uiState.value.leadId.orEmpty()
        if (leadId.isBlank() || targetServiceDate.isBlank()) return
        submit {
            leadRepository.updateLead(
                id = leadId,
                request = UpdateLeadRequest(targetServiceDate = targetServiceDate),
            )
            ToastUtil.showShort("已更新目标日期")
            refresh()
        }
    }

    fun updateAssignee(assigneeId: Int, assigneeName: String) {
        val leadId = _uiState.value.leadId.orEmpty()
        // A zero or negative assignee id, or a blank name, is rejected. The name is trimmed before
        // it is sent.
        if (leadId.isBlank() || assigneeId <= 0 || assigneeName.isBlank()) return
        submit {
            leadRepository.updateLead(
                id = leadId,
                request = UpdateLeadRequest(
                    assigneeId = assigneeId,
                    assigneeName = assigneeName.trim(),
                ),
            )
            ToastUtil.showShort("已更新负责人")
            refresh()
        }
    }

    fun updateVisibility(visibility: String) {
        val leadId = _uiState.value.leadId.orEmpty()
        if (leadId.isBlank() || visibility.isBlank()) return
        submit {
            leadRepository.updateLead(
                id = leadId,
                request = UpdateLeadRequest(visibility = visibility),
            )
            ToastUtil.showShort("已更新可见范围")
            refresh()
        }
    }

    fun updateCustomerInfo(customerName: String, customerPhone: String) {
        val leadId = _uiState.value.leadId.orEmpty()
        if (leadId.isBlank()) return
        submit {
            leadRepository.updateLead(
                id = leadId,
                request = UpdateLeadRequest(
                    customerName = customerName.trim(),
                    customerPhone = customerPhone.trim(),
                ),
            )
            ToastUtil.showShort("已保存客户信息")
            refresh()
        }
    }

    fun uploadActivityMedias(medias: List<LocalMedia>) {
        uploadMedias(LeadMediaBucket.Activity, medias)
    }

    fun uploadMessageMedias(medias: List<LocalMedia>) {
        uploadMedias(LeadMediaBucket.Message, medias)
    }

    /**
     * Activity and message media share this code. The bucket only decides which list in the state
     * is changed.
     */
    private fun uploadMedias(bucket: LeadMediaBucket, medias: List<LocalMedia>) {
        // path is used, and originalPath only when path is null. A blank but non-null path is
        // therefore not replaced, and that media is skipped.
        val validMedias = medias.filter { !(it.path ?: it.originalPath).isNullOrBlank() }
        if (validMedias.isEmpty()) return
        validMedias.forEach { media ->
            val itemId = UUID.randomUUID().toString()
            _uiState.update { state ->
                val item = LeadMediaUploadItem(
                    id = itemId,
                    localMedia = media,
                )
                when (bucket) {
                    LeadMediaBucket.Activity -> state.copy(activityMediaItems = state.activityMediaItems + item)
                    LeadMediaBucket.Message -> state.copy(messageMediaItems = state.messageMediaItems + item)
                }
            }
            // Each upload runs in its own coroutine, so several uploads can be in flight at once.
            uploadMedia(bucket, itemId, media)
        }
    }

    fun retryActivityMedia(id: String) {
        retryMedia(LeadMediaBucket.Activity, id)
    }

    fun retryMessageMedia(id: String) {
        retryMedia(LeadMediaBucket.Message, id)
    }

    private fun retryMedia(bucket: LeadMediaBucket, id: String) {
        // Nothing happens for an id that is no longer in the list or for an item without local
        // media.
        val item = mediaItems(bucket).firstOrNull { it.id == id } ?: return
        val media = item.localMedia ?: return
        _uiState.update { state ->
            updateMediaItems(state, bucket) { items ->
                items.map { current ->
                    if (current.id == id) {
                        // The item is reset to Uploading with zero progress and no error before
                        // the new upload starts.
                        current.copy(
                            status = LeadMediaUploadStatus.Uploading,
                            progress = 0f,
                            errorMessage = null
                        )
                    } else {
                        current
                    }
                }
            }
        }
        uploadMedia(bucket, id, media)
    }

    fun removeActivityMedia(id: String) {
        removeMedia(LeadMediaBucket.Activity, id)
    }

    fun removeMessageMedia(id: String) {
        removeMedia(LeadMediaBucket.Message, id)
    }

    private fun removeMedia(bucket: LeadMediaBucket, id: String) {
        // Removing an item only changes the list. A result that arrives later for this id matches
        // no item and leaves the list unchanged.
        _uiState.update { state -> updateMediaItems(state, bucket) { items -> items.filterNot { it.id == id } } }
    }

    fun clearActivityMedia() {
        // Also called by logActivity once the server has accepted the activity.
        _uiState.update { it.copy(activityMediaItems = emptyList()) }
    }

    fun clearMessageMedia() {
        _uiState.update { it.copy(messageMediaItems = emptyList()) }
    }

    /**
     * Applies a status and progress report to the item with this id. Other items and the other
     * bucket are left unchanged.
     */
    internal fun updateMediaProgress(
        bucket: LeadMediaBucket,
        id: String,
        status: LeadMediaUploadStatus? = null,
        progress: Float,
    ) {
        _uiState.update { state ->
            updateMediaItems(state, bucket) { items ->
                items.map { item ->
                    if (item.id == id) {
                        // A null status keeps the current one. Any status except Uploaded clears the
                        // uploaded attachment, so a stale result can't be sent with an item that
                        // is uploading again.
                        val nextStatus = status ?: item.status
                        // Progress is clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0. The
                        // error message is cleared on every report.
                        item.copy(
                            status = nextStatus,
                            progress = progress.coerceIn(0f, 1f),
                            errorMessage = null,
                            uploaded = if (nextStatus == LeadMediaUploadStatus.Uploaded) item.uploaded else null,
                        )
                    } else {
                        item
                    }
                }
            }
        }
    }

    private fun uploadMedia(bucket: LeadMediaBucket, itemId: String, media: LocalMedia) {
        viewModelScope.launch {
            // The status and progress callbacks are built with this view model, the bucket and the
            // item id, so each report is tied to this one item.
            val result = mediaUploader.upload(
                media = media,
                onStatus = UploadStatusCallback(this@LeadDetailViewModel, bucket, itemId),
                onProgress = UploadProgressCallback(this@LeadDetailViewModel, bucket, itemId),
            )
            result.onSuccess { uploaded ->
                _uiState.update { state ->
                    updateMediaItems(state, bucket) { items ->
                        items.map { item ->
                            if (item.id == itemId) {
                                // Success marks the item Uploaded at full progress and stores the
                                // attachment that a log or message request will carry.
                                item.copy(
                                    status = LeadMediaUploadStatus.Uploaded,
                                    progress = 1f,
                                    uploaded = uploaded.toLeadAttachment(),
                                    errorMessage = null,
                                )
                            } else {
                                item
                            }
                        }
                    }
                }
            }.onFailure { error ->
                _uiState.update { state ->
                    updateMediaItems(state, bucket) { items ->
                        items.map { item ->
                            if (item.id == itemId) {
                                // Failure changes only the status and the error message, so the
                                // item keeps its last progress for the retry button.
                                item.copy(
                                    status = LeadMediaUploadStatus.Failed,
                                    errorMessage = error.message ?: "媒体上传失败"
                                )
                            } else {
                                item
                            }
                        }
                    }
                }
                // The toast is shown even if the item was removed while it was uploading.
                ToastUtil.showShort(error.message ?: "媒体上传失败")
            }
        }
    }

    /**
     * Reads a snapshot of the list, outside any update. retryMedia uses it only to find the item
     * before it changes the state.
     */
    private fun mediaItems(bucket: LeadMediaBucket): List<LeadMediaUploadItem> =
        when (bucket) {
            LeadMediaBucket.Activity -> _uiState.value.activityMediaItems
            LeadMediaBucket.Message -> _uiState.value.messageMediaItems
        }

    /**
     * Returns the next state with one bucket's list transformed. Callers run it inside update, so
     * the change is applied to the latest state.
     */
    private fun updateMediaItems(
        state: LeadDetailUiState,
        bucket: LeadMediaBucket,
        transform: (List<LeadMediaUploadItem>) -> List<LeadMediaUploadItem>,
    ): LeadDetailUiState =
        when (bucket) {
            LeadMediaBucket.Activity -> state.copy(activityMediaItems = transform(state.activityMediaItems))
            LeadMediaBucket.Message -> state.copy(messageMediaItems = transform(state.messageMediaItems))
        }

    /**
     * Maps an upload result to the attachment form that the lead requests accept. The kind is
     * video or image depending on isVideo, and the size is converted to Long.
     */
    internal fun ChatUploadedMedia.toLeadAttachment(): LeadMediaAttachmentInput =
        LeadMediaAttachmentInput(
            kind = if (isVideo) "video" else "image",
            url = url,
            coverUrl = coverUrl,
            sizeInBytes = sizeInBytes.toLong(),
            mimeType = mimeType,
        )

    // Runs one write at a time; failures are shown and stored in the state
    private fun submit(block: suspend () -> Unit) {
        // A call made while submitting is true is dropped without any message. This includes the
        // time a message send or delete is running.
        if (_uiState.value.submitting) return
        _uiState.update { it.copy(submitting = true, error = null) }
        viewModelScope.launch {
            // runCatching also catches exceptions thrown by steps after the request, such as
            // onSuccess callbacks, and reports them the same way.
            runCatching { block() }
                .onFailure { e ->
                    _uiState.update { it.copy(error = e.message) }
                    ToastUtil.showDialogTips(e.message ?: "操作失败")
                }
            // submitting is lowered after both success and failure. The refresh that block started
            // is still running at this point, because refresh does not check the flag.
            _uiState.update { it.copy(submitting = false) }
        }
    }
}
