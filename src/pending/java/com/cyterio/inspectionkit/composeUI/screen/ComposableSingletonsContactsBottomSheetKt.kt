/*
 * Keeps one reusable composable lambda that draws the close icon.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable

object `ComposableSingletons$ContactsBottomSheetKt` {
    internal val lambda_1: @Composable () -> Unit = { CloseIcon() }
}
