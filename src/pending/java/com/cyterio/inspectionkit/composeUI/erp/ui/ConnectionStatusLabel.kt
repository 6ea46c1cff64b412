/*
 * Shows whether an integration exists as a status label in a row. A non-null extension yields the
 * enabled label in erpSuccess, and null yields the not-yet-integrated label in erpTextMuted.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationInfo

internal class ConnectionStatusLabel(
    private val extension: ErpIntegrationInfo?,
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
                1312949532,
                i,
                -1,
                "com.cyterio.inspectionkit.composeUI.erp.ui.ManagementContent.<anonymous>.<anonymous>.<anonymous> (ErpScreens.kt:213)"
            )
        }
        // The label and the color test the same null check, so they always change together.
        ErpStatusLabel(
            label = if (extension != null) "已启用" else "尚未集成",
            color = if (extension != null) erpSuccess else erpTextMuted,
            composer = composer,
            i = 0
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
