/*
 * Lists the two date fields of the lead-create screens as separate values.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

internal enum class LeadCreateDateTarget {
    TargetServiceDate,
    OutreachWindowStart,
}
