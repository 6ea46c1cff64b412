/*
 * Suspends for 150 milliseconds and then asks the given requester for focus, so it must be called
 * from a coroutine.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** 延迟后请求焦点。 */
private suspend fun requestFocusAfterDelay(focusRequester: FocusRequester) {
    delay(150)
    focusRequester.requestFocus()
}
