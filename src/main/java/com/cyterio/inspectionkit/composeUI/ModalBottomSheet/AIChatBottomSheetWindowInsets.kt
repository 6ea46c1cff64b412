/*
 * Builds the window insets for the chat's modal bottom sheet as a composable call. It starts from
 * the Material 3 sheet defaults and removes the status bar and keyboard parts.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

/**
 * The opt-in permits Material 3 APIs marked experimental, which covers the bottom sheet defaults
 * read below.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object AIChatBottomSheetWindowInsets {
    // Default sheet insets minus the status bar and IME insets.
    @Composable
    operator fun invoke(): WindowInsets = BottomSheetDefaults.windowInsets
        .exclude(WindowInsets.statusBars)
        .exclude(WindowInsets.ime)
}
