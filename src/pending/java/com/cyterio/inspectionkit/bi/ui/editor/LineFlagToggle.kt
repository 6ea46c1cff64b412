/*
 * Turns a Boolean toggle into a line update: each call passes set a copy of the captured line,
 * with area replaced.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiLineStyle

/** 折线面积开关(其余保留)。 */
private class LineFlagToggle(
    private val set: (BiLineStyle) -> Unit,
    private val line: BiLineStyle,
) : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) = set(line.copy(area = flag))
}
