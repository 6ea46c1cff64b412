/*
 * On each call, passes set a copy of pie with the given fill and with innerRadius set to hole.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiPieStyle

private class PieFillToggleLambda(
    private val set: (BiPieStyle) -> Unit,
    private val pie: BiPieStyle,
    private val hole: Double,
) : Function1<Boolean, Unit> {
    override fun invoke(fill: Boolean) { set(pie.copy(innerRadius = hole, fill = fill)) }
}
