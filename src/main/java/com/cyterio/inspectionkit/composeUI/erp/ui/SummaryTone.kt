/*
 * The three tones a summary can take.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

internal enum class SummaryTone {
    Pending,
    Success,
    Danger,
}
