/*
 * Acts as a callback that feeds each new upload state into a Compose state holder. Failed and
 * Missing states are logged first under the upload id.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import android.util.Log

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.bi.chat.BiUploadState
import com.cyterio.inspectionkit.bi.chat.biUploadNext

internal class BiUploadStateUpdater(
    private val uploadId: String,
    private val stateDelegate: MutableState<BiUploadState>,
) : (BiUploadState) -> Unit {
    override fun invoke(next: BiUploadState) {
        if (next is BiUploadState.Failed || next is BiUploadState.Missing) {
            Log.e("BiChat", "BI upload failed $uploadId: $next")
        }
        // The stored value comes from biUploadNext over the current and incoming states, not from
        // the incoming state alone.
        stateDelegate.value = biUploadNext(stateDelegate.value, next)
    }
}
