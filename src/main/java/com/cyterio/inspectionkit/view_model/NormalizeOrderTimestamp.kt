/*
 * Blank input becomes null, a numeric string is formatted as milliseconds, and other text passes
 * through unchanged.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.utils.TimeUtil

internal fun normalizeOrderTimestamp(value: String?): String? {
    if (value.isNullOrBlank()) return null
    value.toLongOrNull()?.let { millis ->
        return TimeUtil.format_Time(millis) ?: value
    }
    return value
}
