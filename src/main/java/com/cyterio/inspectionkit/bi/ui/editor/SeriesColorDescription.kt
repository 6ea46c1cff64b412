/*
 * Sets the accessibility content description of a series color control to a label quoting the
 * target's name.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal class SeriesColorDescription(
    private val target: BiColorTarget,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = "「${target.name}」的颜色"
    }
}
