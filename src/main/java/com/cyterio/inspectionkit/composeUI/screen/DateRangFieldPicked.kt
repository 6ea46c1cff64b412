/*
 * Stores each date a picker reports in the shared reference that DateRangFieldOpenPicker later
 * reads and formats.
 */
package com.cyterio.inspectionkit.composeUI.screen

import java.time.LocalDate
import kotlin.jvm.internal.Ref

internal class DateRangFieldPicked(
    private val date: Ref.ObjectRef<LocalDate?>,
) : (LocalDate) -> Unit {
    override fun invoke(value: LocalDate) {
        date.element = value
    }
}
