/*
 * Renders the message center tab as a composable lambda that takes two navigation callbacks, a
 * Composer and change flags. It records whether each callback changed. It skips when the flags and
 * composer allow it. Otherwise it calls MessageCenterHost with callback objects bound to the
 * activity and with its pending thread state.
 */
package com.cyterio.inspectionkit.activity

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.cyterio.inspectionkit.composeUI.feed.model.FeedThreadInboxItem
import com.cyterio.inspectionkit.composeUI.screen.MessageCenterHost

internal class MessageCenterContent(private val activity: MainActivity) : Function4<(() -> Unit), (String) -> Unit, Composer, Int, Unit> {
    override fun invoke(
        openDrawer: (() -> Unit),
        openLead: (String) -> Unit,
        composer: Composer,
        changed: Int
    ) {
        // Compose change flags for the two lambda parameters
        var dirty = changed
        // When the caller leaves the 14 bits unset, the composer is asked about openDrawer, and 4
        // (changed) or 2 (unchanged) is ORed in. The next line does the same for openLead with
        // 112, 32 and 16.
        if ((changed and 14) == 0) dirty = dirty or if (composer.changedInstance(openDrawer)) 4 else 2
        if ((changed and 112) == 0) dirty = dirty or if (composer.changedInstance(openLead)) 32 else 16
        // Example: changed = 0 with both lambdas unchanged gives dirty = 2 or 16 = 18. 18 and 731
        // is 18, not 146, so the host still composes. Skipping also needs bit 128 from the caller.
        if ((dirty and 731) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end use the same isTraceInProgress guard, so they stay paired.
            if (isTraceInProgress()) traceEventStart(-322432908, dirty, -1, "com.cyterio.inspectionkit.activity.MainActivity.setupMainContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:508)")
            // The forwarded changed value keeps only the lambda bits (dirty and 14, dirty and 112)
            // and adds FeedThreadInboxItem.$stable shifted left by 18. changed1 is 0.
            MessageCenterHost(
                onLogout = openDrawer,
                onOpenLead = openLead,
                onOpenStoreDetail = MessageCenterContent1(activity),
                onOpenProductDetail = MessageCenterContent2(activity),
                selectedThread = (activity.pendingFeedThreadState.value),
                onRefreshThreads = MessageCenterContent3(activity),
                onResumeRefresh = MessageCenterContent4(activity),
                composer = composer,
                changed = dirty and 14 or (dirty and 112) or (FeedThreadInboxItem.`$stable` shl 18),
                changed1 = 0
            )
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}
