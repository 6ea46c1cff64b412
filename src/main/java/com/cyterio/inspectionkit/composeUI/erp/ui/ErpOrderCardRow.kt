/*
 * Immutable label and value pair with optional styling.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.ui.graphics.Color

/**
 * Unset style falls back to one fixed color and no emphasis.
 */
internal data class ErpOrderCardRow(
    val label: String,
    val value: String,
    val valueColor: Color = Color(0xFF344054),
    val emphasized: Boolean = false
)
