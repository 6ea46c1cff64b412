/*
 * Draws an integration's last login time as detail text in a row, after passing it through
 * formatTime. Unlike the creation-time details, there is no fallback value.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationInfo

internal class LastLoginDetail(
    private val info: ErpIntegrationInfo,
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
                -433269170,
                i,
                -1,
                "com.cyterio.inspectionkit.composeUI.erp.ui.ManagementContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ErpScreens.kt:247)"
            )
        }
        // mask0 = 2: color keeps its default
        DetailText(
            text = formatTime(info.lastLoginTime),
            composer = composer,
            i = 0,
            mask0 = 2
        )
        // Ends the trace section only when one was started above.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
