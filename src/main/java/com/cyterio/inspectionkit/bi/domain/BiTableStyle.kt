/*
 * Table display choices: row density, zebra striping and whether a totals row is shown.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiTableStyle(val density: BiTableDensity, val zebra: Boolean, val totalsRow: Boolean)
