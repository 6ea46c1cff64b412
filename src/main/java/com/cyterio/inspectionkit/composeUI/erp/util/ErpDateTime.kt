/*
 * Turns an ERP date-time string into "yyyy-MM-dd HH:mm" text, or "--" when it is blank or cannot
 * be read. A value made only of digits is read as epoch seconds or milliseconds in the device's
 * default zone. Any other value is tried as an instant, then as an offset date-time, then against
 * each local pattern in order.
 */
package com.cyterio.inspectionkit.composeUI.erp.util

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import org.threeten.bp.temporal.ChronoField

private val outputFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

/**
 * Tried in order and the first match wins; the second pattern allows a space between date and time
 * and an optional fraction of up to nine digits.
 */
private val localInputFormatters: List<DateTimeFormatter> = listOf(
    DateTimeFormatter.ISO_LOCAL_DATE_TIME,
    DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd HH:mm:ss")
        .optionalStart()
        .appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true)
        .optionalEnd()
        .toFormatter()
)

fun formatErpDateTime(value: String?): String {
    if (value.isNullOrBlank()) {
        return "--"
    }
    val raw = value.trim()
    // Any exception, including the error thrown when no parser matches, turns into "--".
    return runCatching {
        val epochValue = raw.toLongOrNull()
        // For example, "1700000000" has 10 digits, so it is multiplied by 1000.
        if (epochValue != null) {
            // Up to 10 digits is taken as epoch seconds, longer values as epoch milliseconds
            val epochMillis = if (raw.length <= 10) epochValue * 1000 else epochValue
            Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()).format(outputFormatter)
        } else {
            val instant = runCatching { Instant.parse(raw) }.getOrNull()
                ?: runCatching { OffsetDateTime.parse(raw).toInstant() }.getOrNull()
            // Local date-times carry no zone, so they are formatted as they are, without
            // conversion.
            instant?.atZone(ZoneId.systemDefault())?.format(outputFormatter)
                ?: localInputFormatters
                    .firstNotNullOfOrNull { formatter -> runCatching { LocalDateTime.parse(raw, formatter) }.getOrNull() }
                    ?.format(outputFormatter)
                    ?: error("Unsupported ERP date time: $raw")
        }
    }.getOrDefault("--")
}
