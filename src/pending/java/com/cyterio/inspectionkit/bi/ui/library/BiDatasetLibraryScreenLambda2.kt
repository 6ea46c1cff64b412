/*
 * Supplies a row-scoped composable body that draws a BiPageTag labelled 内置 in
 * PrilevioAiColors.blue inside an optional trace section, or skips it when inputs are unchanged.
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
internal object BiDatasetLibraryScreenLambda2 : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        libraryTile: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // Masking the changed flags with 0x51 and finding 0x10 while the composer skips returns
        // before drawing or tracing.
        if ((changed and 0x51 == 0x10) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                1533560731,
                changed,
                -1,
                "com.cyterio.inspectionkit.bi.ui.library.ComposableSingletons${'$'}BiDatasetLibraryScreenKt.lambda-2.<anonymous> (BiDatasetLibraryScreen.kt:192)"
            )
        }
        // The text, color, null, 0x6 and 0x4 arguments here match those in
        // BiDatasetDetailScreenLambda1, so both bodies draw the same tag.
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
