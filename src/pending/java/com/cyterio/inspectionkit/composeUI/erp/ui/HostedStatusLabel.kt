/*
 * Shows an integration's hosted status as a status label in a row, taking both the text and the
 * color from hostedStatus.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationInfo

internal class HostedStatusLabel(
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
                -1652946409,
                i,
                -1,
                "com.cyterio.inspectionkit.composeUI.erp.ui.ManagementContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ErpScreens.kt:240)"
            )
        }
        // hostedStatus yields a pair: its first element becomes the label and its second the
        // color, so one call decides both.
        val status = hostedStatus(info)
        ErpStatusLabel(
            label = status.first,
            color = status.second,
            composer = composer,
            i = 0
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
