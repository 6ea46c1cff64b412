/*
 * Provides a reusable, stateless draw callback, usable wherever a (DrawScope) -> Unit lambda is
 * accepted.
 */
package com.cyterio.inspectionkit.apdm.ui.coupon

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/** Draws a 1dp border line along the top edge. */
internal object ApdmCouponRedemptionWorkspaceTopBorder : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // The line spans from x = 0 to the full width at y = 0, and 1dp is converted with the
        // scope's density (for example, 3px at density 3).
        drawScope.drawLine(PrilevioAiColors.border, Offset(0f, 0f), Offset(drawScope.size.width, 0f), with(drawScope) { 1.dp.toPx() })
    }
}
