package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.LeadRangeFilter
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Maps a preset to ISO yyyy-MM-dd bounds with both ends inclusive. All, and Custom with both
 * bounds blank, give null.
 */
internal fun LeadDatePreset.toRange(customStartDate: String?, customEndDate: String?): LeadRangeFilter? {
    val today = LocalDate.now()
    return when (this) {
        LeadDatePreset.All -> null
        LeadDatePreset.ThisMonth -> {
            val start = today.withDayOfMonth(1)
            // First of next month minus one day, so 28 to 31 days are covered.
            val end = start.plusMonths(1).minusDays(1)
            LeadRangeFilter(start.toLeadDateText(), end.toLeadDateText())
        }

        LeadDatePreset.LastMonth -> {
            val start = today.withDayOfMonth(1).minusMonths(1)
            val end = start.plusMonths(1).minusDays(1)
            LeadRangeFilter(start.toLeadDateText(), end.toLeadDateText())
        }

        // Six days back plus today makes seven days inclusive.
        LeadDatePreset.Last7Days -> LeadRangeFilter(
            today.minusDays(6).toLeadDateText(),
            today.toLeadDateText()
        )

        LeadDatePreset.Custom -> {
            val (start, end) = normalizeLeadDateRange(customStartDate, customEndDate)
            // One open bound still yields a range.
            if (start == null && end == null) null else LeadRangeFilter(start, end)
        }
    }?.copy(includeMonthStart = true, includeMonthEnd = true)
}

// Blank bounds become null; reversed bounds are swapped.
fun normalizeLeadDateRange(start: String?, end: String?): Pair<String?, String?> {
    val normalizedStart = start?.trim()?.takeIf { it.isNotEmpty() }
    val normalizedEnd = end?.trim()?.takeIf { it.isNotEmpty() }
    // Plain string comparison orders dates correctly only for fixed-width yyyy-MM-dd text.
    return if (normalizedStart != null && normalizedEnd != null && normalizedStart > normalizedEnd) {
        normalizedEnd to normalizedStart
    } else {
        normalizedStart to normalizedEnd
    }
}

internal fun thisMonthRange(): LeadRangeFilter {
    val now = LocalDate.now()
    val start = now.withDayOfMonth(1)
    val end = start.plusMonths(1).minusDays(1)
    return LeadRangeFilter(start.toLeadDateText(), end.toLeadDateText(), true, true)
}

private fun LocalDate.toLeadDateText(): String = format(DateTimeFormatter.ISO_LOCAL_DATE)
