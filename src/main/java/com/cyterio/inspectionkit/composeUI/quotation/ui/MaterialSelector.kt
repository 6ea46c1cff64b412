/*
 * Identifies which of the two selectors is chosen. The state holding it is nullable, so it can
 * hold neither.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

internal enum class MaterialSelector {
    Type,
    Inventory
}
