package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

// Hides the sheet and always calls onDismiss afterwards, even if hiding fails or is cancelled
@OptIn(ExperimentalMaterial3Api::class)
suspend fun SheetState.hideAndDismiss(onDismiss: () -> Unit) {
    // An exception from hide() still propagates, but only after onDismiss has run.
    try {
        hide()
    } finally {
        onDismiss()
    }
}
