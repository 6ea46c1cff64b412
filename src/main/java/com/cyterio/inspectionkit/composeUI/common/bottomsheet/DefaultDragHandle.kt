/*
 * Default drag handle slot, which draws AnchoredBottomSheetDefaults' drag handle.
 */
package com.cyterio.inspectionkit.composeUI.common.bottomsheet

import androidx.compose.runtime.Composable

internal val defaultDragHandle: (@Composable () -> Unit) = {
    AnchoredBottomSheetDefaults.DragHandle()
}
