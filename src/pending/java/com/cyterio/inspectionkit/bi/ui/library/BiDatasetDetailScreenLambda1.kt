/*
 * Supplies a row-scoped composable body that draws a BiPageTag labelled 内置 in
 * PrilevioAiColors.blue inside an optional trace section, or skips the whole body when its inputs
 * are unchanged.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.cyterio.inspectionkit.bi.ui.components.BiPageTag
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

@Suppress("UnusedReceiverParameter")
internal object BiDatasetDetailScreenLambda1 : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // If the changed flags masked with 0x51 equal 0x10 and the composer is skipping, the tag
        // is not redrawn and no trace event is opened.
        if ((changed and 0x51 == 0x10) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            // Key -604284304 is the same key BiDatasetDetailScreenSingletons registers this body
            // under.
            traceEventStart(
                -604284304,
                changed,
                -1,
                "com.cyterio.inspectionkit.bi.ui.library.ComposableSingletons${'$'}BiDatasetDetailScreenKt.lambda-1.<anonymous> (BiDatasetDetailScreen.kt:84)"
            )
        }
        BiPageTag(
            "内置",
            PrilevioAiColors.blue,
            null,
            composer,
            0x6,
            0x4
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
