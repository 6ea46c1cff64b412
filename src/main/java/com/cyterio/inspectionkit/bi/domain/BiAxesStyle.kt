/*
 * Groups optional styles for the category axis and two value axes, each defaulting to null.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiAxesStyle(val x: BiCategoryAxisStyle? = null, val y: BiValueAxisStyle? = null, val y2: BiValueAxisStyle? = null)
