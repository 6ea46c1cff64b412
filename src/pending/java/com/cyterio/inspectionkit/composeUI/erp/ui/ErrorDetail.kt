/*
 * Draws an error string as detail text in a row, colored erpDanger. The composable skips when its
 * inputs are unchanged, or emits the text between optional trace calls.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

internal class ErrorDetail(
    private val error: String,
) : Function3<RowScope, Composer?, Int, Unit> {
    override fun invoke(
        scope: RowScope,
        composer: Composer?,
        i: Int
    ) {
        // Inputs unchanged: keep the previous composition
        if ((i and 0x51) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
            // Leaving before the trace start keeps the trace start and end calls paired.
            return
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                2070070270,
                i,
                -1,
                "com.cyterio.inspectionkit.composeUI.erp.ui.ManagementContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ErpScreens.kt:249)"
            )
        }
        // Unlike the other details, the color is passed in here, and mask0 is 0 rather than 2, so
        // the default color is not applied.
        DetailText(
            text = error,
            color = erpDanger,
            composer = composer,
            i = 48,
            mask0 = 0
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
