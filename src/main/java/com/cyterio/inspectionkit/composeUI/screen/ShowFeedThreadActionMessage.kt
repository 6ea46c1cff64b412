/*
 * Shows a pending action message from the thread detail state as a short toast, then clears it
 * through the view model.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel
import com.cyterio.inspectionkit.utils.ToastUtil

private fun showFeedThreadActionMessage(
    context: Context,
    viewModel: FeedThreadDetailViewModel,
    state: State<FeedThreadDetailUiState>,
) {
    val message = state.value.actionMessage
    // Null, empty and whitespace-only messages are skipped, and nothing is cleared for them.
    if (!message.isNullOrBlank()) {
        ToastUtil.showShort(context, message)
        viewModel.clearActionMessage()
    }
}
