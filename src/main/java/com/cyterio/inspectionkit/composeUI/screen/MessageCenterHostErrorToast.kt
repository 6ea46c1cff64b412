/*
 * Suspend callback that reads the archived feed state's current value each time it is invoked. If
 * that value has an error message, the callback shows it as a short toast and then asks the view
 * model to clear the error.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ArchivedFeedUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ArchivedFeedViewModel
import com.cyterio.inspectionkit.utils.ToastUtil
import kotlinx.coroutines.CoroutineScope

// 归档页有错误信息时弹出提示并清除错误。
class MessageCenterHostErrorToast(
    private val archivedFeedState: State<ArchivedFeedUiState>,
    private val context: Context,
    private val archivedFeedViewModel: ArchivedFeedViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null errorMessage skips both the toast and clearError. The scope argument is never
        // used.
        archivedFeedState.value.errorMessage?.let { message -> ToastUtil.showShort(context, message); archivedFeedViewModel.clearError() }
    }
}
