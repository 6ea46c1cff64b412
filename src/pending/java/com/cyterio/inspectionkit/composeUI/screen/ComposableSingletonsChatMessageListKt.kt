/*
 * Stores composable lambdas as fields of one object, so each is created once and reused: two
 * render lazy-list items and four draw icons.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object `ComposableSingletons$ChatMessageListKt` {
    /**
     * The LazyItemScope receiver lets these be passed directly as item content in a lazy list.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = { EarlierLoadingIndicator() }
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = { EmptyConversation() }
    internal val lambda_3: @Composable () -> Unit = { GaugeIcon() }
    internal val lambda_4: @Composable () -> Unit = { ClockIcon() }
    internal val lambda_5: @Composable () -> Unit = { AdvisorIcon() }
    internal val lambda_6: @Composable () -> Unit = { ClipboardMiniIcon() }
}
