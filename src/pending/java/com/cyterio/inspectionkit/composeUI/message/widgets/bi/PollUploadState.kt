package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.chat.BiUploadState
import com.cyterio.inspectionkit.bi.chat.pollBiUpload
import com.cyterio.inspectionkit.bi.data.BiRepository
import kotlinx.coroutines.delay

/**
 * 通过 `pollBiUpload` 轮询 [uploadId] 的上传状态,并把每次得到的状态写入 [state];
 * 两次轮询之间的等待用 [delay] 实现。
 */
suspend fun pollUploadState(
    follow: Boolean,
    repository: BiRepository,
    uploadId: String,
    state: MutableState<BiUploadState>,
) = pollBiUpload(
    follow,
    uploadStatusFetcher(repository, uploadId),
    uploadStateListener(uploadId, state),
    { delay(it) },
)
