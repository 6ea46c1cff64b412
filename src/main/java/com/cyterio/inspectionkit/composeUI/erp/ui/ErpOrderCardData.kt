/*
 * Immutable holder of one order's display text, state color, two row lists and action settings.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.ui.graphics.Color

/**
 * Value equality: two cards with equal fields compare as equal.
 */
internal data class ErpOrderCardData(
    val id: String,
    val plate: String,
    val orderNo: String,
    val vehicle: String,
    val customer: String,
    val stateText: String,
    val stateColor: Color,
    val syncRows: List<ErpOrderCardRow>,
    val extraRows: List<ErpOrderCardRow>,
    val actionText: String,
    val actionEnabled: Boolean
)
