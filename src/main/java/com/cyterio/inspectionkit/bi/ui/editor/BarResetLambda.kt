/*
 * Style transform that drops the bar section and keeps every other style field unchanged.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiVizStyle

private object BarResetLambda : (BiVizStyle) -> BiVizStyle {
    override fun invoke(it: BiVizStyle): BiVizStyle = it.copy(bar = null)
}
