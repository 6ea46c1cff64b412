/*
 * Shows employee mapping progress as a status label in a row. The text and the color are chosen
 * from the mapping's done flag, and the text prints mapped over total.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import com.cyterio.inspectionkit.composeUI.erp.model.ErpConnectionInfo

internal class EmployeeMappingLabel(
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
            return
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                407652101,
                i,
                -1,
                "com.cyterio.inspectionkit.composeUI.erp.ui.ManagementContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ErpScreens.kt:268)"
            )
        }
        // Read once, so the label and the color both come from one mapping value.
        val employeeMapping = connection.employeeMapping
        // The prefix and the color follow done alone, not a check that mapped equals total. With
        // mapped 3, total 5 and done false, the label is "待完成 3/5" in erpWarn; with done true, it
        // is "已完成 3/5" in erpSuccess.
        ErpStatusLabel(
            label = if (employeeMapping.done) "已完成 ${employeeMapping.mapped}/${employeeMapping.total}" else "待完成 ${employeeMapping.mapped}/${employeeMapping.total}",
            color = if (employeeMapping.done) erpSuccess else erpWarn,
            composer = composer,
            i = 0
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
