/*
 * Deletes one BI upload and marks progress and errors on the handle; cancellation is rethrown, and
 * other failures are logged and turned into a message.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import android.util.Log

import androidx.compose.runtime.State

import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.domain.BiUploadView

import java.util.concurrent.CancellationException

internal suspend fun runBiUploadDelete(
    handle: BiUploadDeleteHandle,
    repository: BiRepository,
    view: BiUploadView,
    deleted: State<() -> Unit>,
) {
    // Clear the old error before trying, so a retry shows no stale message.
    handle.deleting = true
    handle.error = null
    try {
        repository.deleteUpload(view.id)
        deleted.value()
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Log.e("BiChat", "BI upload delete failed ${view.id}", throwable)
        handle.error = biErrorMessage(throwable, "没有删除成功，请稍后重试。")
    } finally {
        // Runs on success, failure and cancellation alike.
        handle.deleting = false
    }
}
