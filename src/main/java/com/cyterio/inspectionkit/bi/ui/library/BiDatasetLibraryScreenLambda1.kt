/*
 * Supplies a row-scoped composable body that either skips because its inputs are unchanged or
 * opens and closes a trace section with nothing emitted between the two calls.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("UnusedReceiverParameter")
internal object BiDatasetLibraryScreenLambda1 : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // When the changed flags masked with 0x51 equal 0x10 and the composer reports skipping,
        // the call ends the group early and returns before any trace event starts.
        if ((changed and 0x51 == 0x10) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                357796052,
                changed,
                -1,
                "com.cyterio.inspectionkit.bi.ui.library.ComposableSingletons${'$'}BiDatasetLibraryScreenKt.lambda-1.<anonymous> (BiDatasetLibraryScreen.kt:127)"
            )
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
