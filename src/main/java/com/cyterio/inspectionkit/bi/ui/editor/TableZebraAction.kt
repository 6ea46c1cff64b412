package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiTableStyle

/**
 * Action that flips the zebra flag of the captured table style and passes the copy to set.
 */
internal class TableZebraAction(
    private val set: (BiTableStyle) -> Unit,
    private val table: BiTableStyle,
) : () -> Unit {
    override fun invoke() = set(
        table.copy(zebra = !table.zebra)
    )
}
