/*
 * Pairs a calendar date with the text label shown for it.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import org.threeten.bp.LocalDate

data class DateItem(
    val date: LocalDate,
    val label: String
)
