package com.cyterio.inspectionkit.apdm.domain

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.data.ApdmDailyWindowDto
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

// Strict HH:MM, 00:00–23:59.
private val ApdmClock = Regex("^([01]\\d|2[0-3]):[0-5]\\d$")
private val ApdmDatePattern = Regex("^\\d{4}-\\d{2}-\\d{2}$")

/**
 * Gives null for a null or non-object element, or when from or to is missing or not a JSON string.
 */
fun parseApdmDailyWindow(value: JsonElement?): ApdmDailyWindowDto? {
    fun JsonObject.clockField(name: String): String? =
        get(name)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }?.asString

    val obj = value?.takeIf(JsonElement::isJsonObject)?.asJsonObject ?: return null
    val from = obj.clockField("from") ?: return null
    val to = obj.clockField("to") ?: return null
    return parseApdmDailyWindow(from, to)
}

/** Validates a clock pair; an invalid pair or one with from not before to gives null. */
fun parseApdmDailyWindow(from: String, to: String): ApdmDailyWindowDto? =
    if (from.matches(ApdmClock) && to.matches(ApdmClock) && from < to) {
        ApdmDailyWindowDto(from, to)
    } else {
        null
    }

fun apdmDailyWindowText(window: ApdmDailyWindowDto): String = "${window.from} – ${window.to}"

fun sameDailyWindow(left: ApdmDailyWindowDto, right: ApdmDailyWindowDto): Boolean =
    left.from == right.from && left.to == right.to

/** Strict yyyy-MM-dd check that also requires a real calendar date. */
fun isApdmDate(value: String?): Boolean =
    value != null && value.matches(ApdmDatePattern) && runCatching { LocalDate.parse(value) }.isSuccess

private fun clockOn(day: ZonedDateTime, clock: String): ZonedDateTime {
    val (hours, minutes) = clock.split(":").map(String::toInt)
    return day.withHour(hours).withMinute(minutes).withSecond(0).withNano(0)
}

private fun sameDay(a: ZonedDateTime, b: ZonedDateTime) =
    a.toLocalDate() == b.withZoneSameInstant(a.zone).toLocalDate()

private fun opensAt(schedule: ApdmSendingSchedule, day: ZonedDateTime): ZonedDateTime {
    val dailyWindowStart = clockOn(day, schedule.dailyWindow.from)
    val openingEarly = apdmTime(schedule.opensEarlyAt, day.zone)
    // The early opening is used only when it falls on the same day and strictly before the window
    // start.
    return if (openingEarly == null || !sameDay(openingEarly, day) || !openingEarly.isBefore(dailyWindowStart)) {
        dailyWindowStart
    } else {
        openingEarly
    }
}

/**
 * The next instant sending may happen: the reference time itself, that day's opening,
 * or the next day's opening. Returns null once `endAt` is reached.
 */
fun apdmNextSendingAt(
    schedule: ApdmSendingSchedule,
    now: ZonedDateTime = ZonedDateTime.now(),
): ZonedDateTime? {
    // A missing or unparseable startAt falls back to now.
    val startAt = apdmTime(schedule.startAt, now.zone) ?: now
    val reference = if (startAt.isAfter(now)) startAt else now
    // Before today's window closes, wait for today's opening if it is still ahead;
    // otherwise move on to the next day's opening.
    val windowEnd = clockOn(reference, schedule.dailyWindow.to)
    // With window 09:00–18:00, 07:00 gives 09:00 the same day, 12:00 gives 12:00, and 20:00 gives
    // 09:00 the next day.
    val candidate = if (reference.isBefore(windowEnd)) {
        val openToday = opensAt(schedule, reference)
        if (openToday.isAfter(reference)) openToday else reference
    } else {
        opensAt(schedule, reference.plusDays(1))
    }
    val endAt = apdmTime(schedule.endAt, now.zone)
    // endAt is exclusive, so a candidate exactly at endAt gives null.
    return if (endAt == null || candidate.isBefore(endAt)) candidate else null
}

/** True when `startAt` falls on today and today's daily window has not opened yet. */
fun apdmCanSendImmediately(
    schedule: ApdmSendingSchedule,
    now: ZonedDateTime = ZonedDateTime.now(),
): Boolean {
    val startAt = apdmTime(schedule.startAt, now.zone) ?: return false
    return sameDay(startAt, now) && now.isBefore(clockOn(now, schedule.dailyWindow.from))
}

private val SendingDay = DateTimeFormatter.ofPattern("M月d日")
private val SendingClock = DateTimeFormatter.ofPattern("HH:mm")

/** 今天 / 明天 / 8月14日 plus 24-hour clock. */
fun apdmSendingTimeText(at: ZonedDateTime, now: ZonedDateTime = ZonedDateTime.now(at.zone)): String {
    val instant = at.withZoneSameInstant(now.zone)
    // Days are counted between calendar dates in now's zone, so a past or later date shows as
    // M月d日.
    val day = when (ChronoUnit.DAYS.between(now.toLocalDate(), instant.toLocalDate())) {
        0L -> "今天"
        1L -> "明天"
        else -> instant.format(SendingDay)
    }
    return "$day ${instant.format(SendingClock)}"
}

/** Formats a timestamp string in the given zone; null when it can't be parsed. */
fun apdmSendingTimeText(iso: String?, zone: ZoneId = ZoneId.systemDefault()): String? =
    apdmTime(iso, zone)?.let { apdmSendingTimeText(it, ZonedDateTime.now(zone)) }
