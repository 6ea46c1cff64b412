/*
 * Holds the coaching search and paging constants plus small helpers: a check for a browse request
 * with no keyword, collection, category or filters, a list toggle, and error logging.
 */
package com.cyterio.inspectionkit.coaching.ui

import android.util.Log
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseRequest

internal const val CoachingCaseSearchDebounceMs = 250L
internal const val CoachingCaseSearchPageSize = 10
internal const val CoachingAttemptPage = 20

internal fun CoachingCaseBrowseRequest.activeFilterCount(): Int = caseFilterCount(this)
/**
 * True only when all three fields are null and caseFilterCount reports zero.
 */
internal fun CoachingCaseBrowseRequest.isBrowsing(): Boolean =
    keyword == null &&
        collection == null &&
        category == null &&
        activeFilterCount() == 0

// Adds the value if absent, removes it if present; an empty result becomes null.
internal fun <T> List<T>?.toggled(value: T): List<T>? =
    (orEmpty().let { current -> if (value in current) current - value else current + value })
        .takeIf(List<T>::isNotEmpty)

internal fun coachingLog(message: String, error: Throwable) {
    // runCatching keeps any exception thrown by Log.e from reaching the caller.
    runCatching { Log.e("Coaching", message, error) }
}
