/*
 * Draws an integration's creation time as detail text in a row, using the connection's creation
 * time when the integration's is null. The chosen value goes through formatTime before it is
 * shown. The composable either skips when its inputs are unchanged or emits the text between
 * optional trace start and end calls.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import com.cyterio.inspectionkit.composeUI.erp.model.ErpConnectionInfo
import com.cyterio.inspectionkit.composeUI.erp.model.ErpIntegrationInfo

internal class ConnectionCreatedAtDetail(
    private val info: ErpIntegrationInfo,
    private val connection: ErpConnectionInfo,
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
                1796618063,
                i,
                -1,
                "com.cyterio.inspectionkit.composeUI.erp.ui.ManagementContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ErpScreens.kt:253)"
            )
        }
        // mask0 = 2: color keeps its default
        DetailText(
            text = formatTime(info.createdAt ?: connection.createdAt),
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
