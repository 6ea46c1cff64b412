package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Key of the column being edited in BiColumnConfirm; starts with none. */
internal fun biColumnConfirmEditingState(): MutableState<String?> = mutableStateOf(null)
