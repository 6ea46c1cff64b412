/*
 * Supplies the sheet's window insets as a composable lambda, so BottomSheetDefaults.windowInsets
 * is read inside composition on every call.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
private val chatAiReplyBottomSheetWindowInsets: @Composable () -> WindowInsets = {
    BottomSheetDefaults.windowInsets
}
