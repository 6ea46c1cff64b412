package com.cyterio.inspectionkit.ktx

import android.widget.EditText
import androidx.core.widget.doOnTextChanged
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The text of this field after each change, while collected. */
fun EditText.onTextChangedFlow(): Flow<CharSequence> = callbackFlow {
    val watcher = doOnTextChanged { text, _, _, _ -> trySend(text ?: "") }
    awaitClose { removeTextChangedListener(watcher) }
}
