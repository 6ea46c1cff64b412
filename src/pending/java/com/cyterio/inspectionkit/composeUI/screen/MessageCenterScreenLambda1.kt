/*
 * Renders LoadingMoreFooter as lazy list item content; it can be called only within a
 * LazyItemScope.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Lambda-1 for MessageCenterScreen.kt */
internal object MessageCenterScreenLambda1 {
    @Composable
    fun LazyItemScope.Content() {
        LoadingMoreFooter()
    }
}
