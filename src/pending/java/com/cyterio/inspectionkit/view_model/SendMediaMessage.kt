/*
 * Uploads each local media item of a pending message one at a time, writing status and progress
 * onto that message, then sends all uploaded media as one payload. The first upload failure marks
 * the message Failed, stores the error text and stops without sending. Once every upload succeeds,
 * the payload is sent. A successful send binds the local message to the server result and marks it
 * Synced; a failed send marks it Failed.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.LocalMedia
import com.cyterio.inspectionkit.network.chat.ChatUploadedMedia

internal suspend fun ChatConversationViewModel.sendMediaMessage(
    medias: List<LocalMedia>,
    localMessage: ChatConversationMessageItem,
    thread: MessageCenterItem,
    clientMessageId: String
) {
    val uploadedMedia = mutableListOf<ChatUploadedMedia>()
    medias.forEachIndexed { index, media ->
        updateLocalMediaProgress(localMessage.id, index, "上传中", 0f)
        // The progress fraction becomes whole-percent text by truncation, so 0.456 shows as "45%".
        mediaUploader.upload(
            media = media,
            onStatusChange = { status ->
                updateLocalMediaStatus(localMessage.id, index, status)
            },
            onProgressUpdate = { progress ->
                updateLocalMediaProgress(
                    localMessageId = localMessage.id,
                    index = index,
                    progressText = "${(progress * 100).toInt()}%",
                    progress = progress
                )
            }
        ).onSuccess {
            // uploadedMedia keeps the upload order, and the payload request is built in that
            // order.
            uploadedMedia += it
            updateLocalMediaUploaded(localMessage.id, index, it)
        }.onFailure { throwable ->
            _uiState.value = _uiState.value.copy(
                messages = _uiState.value.messages.map { message ->
                    if (message.id == localMessage.id) {
                        message.copy(status = ChatConversationMessageStatus.Failed)
                    } else {
                        message
                    }
                },
                sendFailedMessage = throwable.message
            )
            // Returns from the whole function, so the remaining media are skipped and no payload
            // is sent.
            return
        }
    }

    // Building the request and sending it share one runCatching, so an exception from either step
    // marks the message Failed.
    runCatching {
        val request = uploadedMedia.toChatPayloadWriteRequest()
        val result = sendPayload(thread, request, clientMessageId = clientMessageId)
        result to request
    }.onSuccess { (result, request) ->
        val nextThread = resolveNextThread(thread, result.roomId)
        _uiState.value = _uiState.value.copy(
            currentThread = nextThread,
            messages = _uiState.value.messages.bindSentMessage(
                localMessageId = localMessage.id,
                clientMessageId = clientMessageId,
                result = result
            ) {
                // A blank messageId keeps the local id. Progress text and local media are cleared
                // from every media item, and the sent request is stored on the message.
                it.copy(
                    id = result.messageId?.takeIf { value -> value.isNotBlank() } ?: it.id,
                    time = result.createdAt?.takeIf { value -> value.isNotBlank() }?.toChatTime(),
                    timestampMillis = result.createdAt?.takeIf { value -> value.isNotBlank() }?.toChatTimestampMillis(),
                    payloadWriteRequest = request,
                    mediaItems = it.mediaItems.map { item -> item.copy(progressText = null, localMedia = null) },
                    status = ChatConversationMessageStatus.Synced
                )
            }
        )
        onMessageSent?.invoke()
        // Messages are reloaded only when the resolved thread id passes isRealThreadId.
        if (nextThread.threadId.isRealThreadId()) {
            loadMessages(nextThread)
        }
    }.onFailure { throwable ->
        _uiState.value = _uiState.value.copy(
            messages = _uiState.value.messages.map { message ->
                if (message.id == localMessage.id) {
                    message.copy(status = ChatConversationMessageStatus.Failed)
                } else {
                    message
                }
            },
            sendFailedMessage = throwable.message
        )
    }
}
