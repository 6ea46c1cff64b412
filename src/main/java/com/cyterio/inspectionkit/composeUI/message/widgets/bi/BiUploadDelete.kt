package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.launch

/**
 * The delete handle of an upload: [BiUploadDeleteHandle.ask] opens its confirmation, confirming
 * deletes the upload and then calls the latest [onDeleted].
 */
@Composable
fun rememberBiUploadDelete(onDeleted: () -> Unit): BiUploadDeleteHandle {
    val handle = remember { BiUploadDeleteHandle() }
    val deleted = rememberUpdatedState(onDeleted)
    val scope = rememberCoroutineScope()
    handle.confirm = { view ->
        handle.asking = null
        scope.launch { runBiUploadDelete(handle, LocalBiRepositoryFactory(), view, deleted) }
    }
    return handle
}
