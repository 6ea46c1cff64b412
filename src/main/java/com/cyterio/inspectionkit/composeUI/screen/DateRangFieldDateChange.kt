/*
 * Callback that stores each picked LocalDate into a shared reference, overwriting any earlier
 * value.
 */
package com.cyterio.inspectionkit.composeUI.screen

import java.time.LocalDate
import kotlin.jvm.internal.Ref

internal class DateRangFieldDateChange(
    private val date: Ref.ObjectRef<LocalDate?>
) : (LocalDate) -> Unit {
    override fun invoke(it: LocalDate) {
        date.element = it
    }
}
