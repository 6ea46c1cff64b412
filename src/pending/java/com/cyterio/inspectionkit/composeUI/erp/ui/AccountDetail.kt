/*
 * Draws an account string as detail text in a row. The class is a composable lambda that takes the
 * row scope, a composer and a change bitmask. It either skips or emits the text between optional
 * trace start and end calls.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

internal class AccountDetail(
    private val account: String,
) : Function3<RowScope, Composer?, Int, Unit> {
    override fun invoke(
        scope: RowScope,
        composer: Composer?,
        i: Int
    ) {
        // Inputs unchanged: keep the previous composition
        if ((i and 0x51) == 16 && composer!!.skipping) {
            composer.skipToGroupEnd()
            // Returning before the trace start keeps the trace start and end calls paired.
            return
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                1773118407,
                i,
                -1,
                "com.cyterio.inspectionkit.composeUI.erp.ui.ManagementContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ErpScreens.kt:245)"
            )
        }
        // mask0 = 2: color keeps its default
        DetailText(
            text = account,
            composer = composer,
            i = 0,
            mask0 = 2
        )
        // Checked again after the text, so the end matches the start opened above.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
