/*
 * Defines the four change-set statuses, each paired with its lowercase serialized string.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * BI dashboard change-set status.
 */
enum class BiChangeSetStatus(val wire: String) {
    Pending("pending"),
    Applied("applied"),
    Discarded("discarded"),
    Stale("stale");

    companion object {
        /**
         * Exact, case-sensitive match against wire; null or unknown text yields null.
         */
        fun of(value: String?): BiChangeSetStatus? =
            entries.firstOrNull { it.wire == value }
    }
}
