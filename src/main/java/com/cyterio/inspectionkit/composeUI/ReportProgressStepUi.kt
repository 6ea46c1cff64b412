/*
 * Immutable data class, so instances with equal fields compare equal and copy() makes variants.
 */
package com.cyterio.inspectionkit.composeUI

private data class ReportProgressStepUi(
    val label: String,
    val status: Int,
    val viewed: Boolean,
)
