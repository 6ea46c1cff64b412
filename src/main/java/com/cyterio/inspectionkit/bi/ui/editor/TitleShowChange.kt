/*
 * Forwards a show or hide choice to set as a copy of the captured title style with show replaced.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiTitleStyle

internal class TitleShowChange(
    private val set: (BiTitleStyle) -> Unit,
    private val title: BiTitleStyle,
) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) = set(
        title.copy(show = show)
    )
}
