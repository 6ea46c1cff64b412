/*
 * Holds one category tooltip row; name is nullable, color a string.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

data class BiCategoryTooltipRow(val color: String, val name: String?, val value: String)
