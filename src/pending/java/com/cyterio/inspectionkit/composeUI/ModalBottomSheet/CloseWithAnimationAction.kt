/*
 * Captures the coroutine scope, sheet state, view model and dismiss callback, so
 * closeWithAnimation can be triggered from a plain () -> Unit slot such as a click handler.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.material3.SheetState
import com.cyterio.inspectionkit.view_model.ChatAiReplyViewModel
import kotlinx.coroutines.CoroutineScope

private class CloseWithAnimationAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val viewModel: ChatAiReplyViewModel,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() = closeWithAnimation(scope, sheetState, viewModel, onDismiss)
}
