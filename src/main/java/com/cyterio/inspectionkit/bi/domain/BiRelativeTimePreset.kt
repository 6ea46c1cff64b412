/*
 * Maps each relative date preset to its wire string, and looks up a preset from a wire string,
 * returning null when none matches.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * A relative date preset ("本日 / 昨日 / 本週 / 前月 …"), identified by its [wire] string.
 */
enum class BiRelativeTimePreset(val wire: String) {
    Today("today"),
    Yesterday("yesterday"),
    Last7Days("last_7_days"),
    Last30Days("last_30_days"),
    Last90Days("last_90_days"),
    Last12Months("last_12_months"),
    ThisWeek("this_week"),
    LastWeek("last_week"),
    ThisMonth("this_month"),
    LastMonth("last_month"),
    ThisQuarter("this_quarter"),
    LastQuarter("last_quarter"),
    ThisYear("this_year"),
    LastYear("last_year");

    companion object {
        /**
         * Matching is exact and case-sensitive, so null, "Today" or any unknown string gives null,
         * while "last_week" gives LastWeek.
         */
        fun of(value: String?): BiRelativeTimePreset? = entries.firstOrNull { it.wire == value }
    }
}
