/*
 * Turns lead activity records and raw field values into Chinese display text. Activity titles
 * branch on the "type" field of the activity's JSON data. Fields are read through JsonObject
 * helpers that tolerate nulls and return "", 0 or null instead of throwing. Code values map to
 * labels through when-blocks that have fallback labels. Date helpers parse through
 * toLeadLocalDateTimeOrNull and format with the LEAD_* formatter constants. When parsing fails,
 * they fall back to trimming the raw text.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.feed.model.LeadActivityView
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * jsonString returns "" for missing data or a missing field, so an absent type falls to else.
 * There, kind "manual" gives the follow-up label and anything else gives the system label. For
 * example, status_changed with from "pending", to "working" and a blank reason gives "状态变更：待跟进 ->
 * 跟进中".
 */
fun LeadActivityView.toLeadActivityTitle(): String = when (data.jsonString("type")) {
    "created" -> "创建商机（${data.jsonArraySize("items")} 个保养项）"
    "reservation_created" -> "已创建预约"
    "reservation_cancelled" -> "预约已取消"
    "converted" -> "已转化为订单 ${data.jsonString("orderNo").ifBlank { "-" }}"
    "status_changed" -> {
        val from = data.jsonString("from").toLeadStatusLabel()
        val to = data.jsonString("to").toLeadStatusLabel()
        // The reason is wrapped in full-width parentheses only when it is non-blank, so a blank
        // reason adds nothing.
        val reason = data.jsonString("reason").takeIf { it.isNotBlank() }?.let { "（$it）" }.orEmpty()
        "状态变更：$from -> $to$reason"
    }
    "target_date_changed" -> "目标服务日期调整为 ${data.jsonString("to").ifBlank { "-" }}"
    "assignee_changed" -> {
        val from = data.jsonString("fromName").ifBlank { "-" }
        val to = data.jsonString("toName").ifBlank { "-" }
        "负责人变更：$from -> $to"
    }
    "visibility_changed" -> {
        val from = data.jsonString("from").toLeadVisibilityLabel()
        val to = data.jsonString("to").toLeadVisibilityLabel()
        "可见范围变更：$from -> $to"
    }
    "intention_changed" -> {
        val from = data.jsonString("from").toLeadIntentionLabel()
        val to = data.jsonString("to").toLeadIntentionLabel()
        "到店意向变更：$from -> $to"
    }
    "item_decision_set" -> {
        val itemName = data.jsonObject("item").jsonString("name").ifBlank { "-" }
        val decision = data.jsonString("decision")
        // A blank decision means the intention was cleared. Any non-blank code other than the two
        // known ones is labelled as unconfirmed.
        if (decision.isBlank()) "清除「$itemName」的维修意向" else "「$itemName」标记为${decision.toLeadItemDecisionLabel()}"
    }
    "items_added" -> "新增 ${data.jsonArraySize("items")} 个保养项"
    "item_removed" -> "移除保养项「${data.jsonObject("item").jsonString("name").ifBlank { "-" }}」"
    "outreach" -> toLeadActivitySummary()
    "reminder_sent" -> {
        val attempt = data.jsonString("attempt").ifBlank { "-" }
        // Only an audience of exactly "staff" gets the staff wording; a missing or different
        // audience reads as a customer reminder. The attempt stays as raw text, or "-" when
        // missing.
        if (data.jsonString("audience") == "staff") "第 $attempt 次员工跟进提醒" else "第 $attempt 次客户提醒"
    }
    else -> if (kind == "manual") "跟进记录" else "系统动态"
}

/**
 * Returns a pair only for item_decision_set; null data or any other type gives null. The name
 * falls back to "-", and a blank decision becomes a null second value.
 */
fun LeadActivityView.toDecisionActivity(): Pair<String, String?>? {
    val json = data ?: return null
    if (json.jsonString("type") != "item_decision_set") return null
    return json.jsonObject("item").jsonString("name").ifBlank { "-" } to
        json.jsonString("decision").takeIf { it.isNotBlank() }
}

/**
 * The channel label is never blank, but an unknown outcome maps to "", so the filter drops only
 * the outcome. For example, phone with no_answer gives "电话跟进 · 未接听", and phone with an unknown
 * outcome gives "电话跟进".
 */
fun LeadActivityView.toLeadActivitySummary(): String =
    listOf(
        data.jsonString("channel").toLeadChannelLabel(),
        data.jsonString("outcome").toLeadOutcomeLabel()
    ).filter { it.isNotBlank() }.joinToString(" · ")

/**
 * Returns null unless the type is items_added and at least one named item exists, so callers can
 * omit the line.
 */
fun LeadActivityView.toLeadActivityItemNames(): String? {
    if (data.jsonString("type") != "items_added") return null
    return data.jsonItemNames("items").takeIf { it.isNotBlank() }
}

/**
 * Yields "" for a null receiver, a missing key, a JSON null, or an element whose asString throws,
 * such as a nested object.
 */
fun JsonObject?.jsonString(name: String): String =
    this?.get(name)?.takeIf { !it.isJsonNull }?.let { runCatching { it.asString }.getOrDefault("") }.orEmpty()

/**
 * Returns null when the value is absent or not an object, so a chained jsonString still yields "".
 */
fun JsonObject?.jsonObject(name: String): JsonObject? =
    this?.get(name)?.takeIf { !it.isJsonNull && it.isJsonObject }?.asJsonObject

/**
 * A missing or non-array value counts as 0 items.
 */
fun JsonObject?.jsonArraySize(name: String): Int {
    val value = this?.get(name)?.takeIf { !it.isJsonNull && it.isJsonArray }?.asJsonArray ?: return 0
    return value.size()
}

/**
 * Skips non-object elements and blank names, then joins with "、". For example,
 * [{"name":"A"},{},{"name":"B"}] gives "A、B".
 */
fun JsonObject?.jsonItemNames(name: String): String {
    val value = this?.get(name)?.takeIf { !it.isJsonNull && it.isJsonArray }?.asJsonArray ?: return ""
    return value
        .mapNotNull { element ->
            if (element.isJsonObject) element.asJsonObject.jsonString("name").takeIf { it.isNotBlank() } else null
        }
        .joinToString("、")
}

fun String?.toLeadChannelLabel(): String = when (this) {
    "phone" -> "电话跟进"
    "wechat" -> "微信跟进"
    "sms" -> "短信跟进"
    "in_person" -> "到店跟进"
    "note" -> "备注"
    else -> "跟进记录"
}

/**
 * Unknown codes return "" so the summary can filter them out. callback_requested and
 * reached_callback share one label.
 */
fun String?.toLeadOutcomeLabel(): String = when (this) {
    "reached_booked" -> "已预约"
    "reached_declined" -> "已婉拒"
    "no_answer" -> "未接听"
    "unreachable" -> "无法接通"
    "wrong_number" -> "号码有误"
    "no_reply" -> "未回复"
    "send_failed" -> "发送失败"
    "callback_requested" -> "约定回电"
    "postponed" -> "已改期"
    "call_rejected" -> "拒接"
    "considering" -> "考虑中"
    "reached_callback" -> "约定回电"
    "other" -> "其他"
    else -> ""
}

fun String?.toLeadIntentionLabel(): String = when (this) {
    "high" -> "高意向"
    "medium" -> "中意向"
    "low" -> "低意向"
    "none" -> "无意向"
    else -> "未确定"
}

/**
 * A blank status shows as pending. An unknown non-blank status is shown unchanged, because ifBlank
 * returns the receiver itself.
 */
fun String.toLeadStatusLabel(): String = when (this) {
    "due" -> "需跟进"
    "pending" -> "待跟进"
    "working" -> "跟进中"
    "booked" -> "已预约"
    "converted" -> "已转化"
    "lost" -> "已流失"
    "cancelled" -> "已取消"
    "expired" -> "已过期"
    else -> ifBlank { "待跟进" }
}

/**
 * A blank type shows "-", and an unknown non-blank type is shown unchanged.
 */
fun String.toLeadTypeLabel(): String = when (this) {
    "acquisition" -> "拓客"
    "recurring" -> "复购"
    "win_back" -> "挽回"
    "mixed" -> "混合"
    else -> ifBlank { "-" }
}

/**
 * Any other value, including null, shows as public.
 */
fun String?.toLeadVisibilityLabel(): String = when (this) {
    "private" -> "私密"
    "restricted" -> "受限"
    else -> "公开"
}

fun String?.toLeadItemDecisionLabel(): String = when (this) {
    "will_fix" -> "确认维修"
    "declined" -> "暂不维修"
    else -> "未确认"
}

/**
 * Text that parses is reformatted as a date only. Text that does not parse is cut at the first "T"
 * and kept to at most 10 characters.
 */
fun String?.toLeadDateText(): String {
    val raw = this?.trim().orEmpty()
    if (raw.isBlank()) return "-"
    val localDateTime = raw.toLeadLocalDateTimeOrNull()
    if (localDateTime != null) return localDateTime.toLocalDate().format(LEAD_DATE_FORMATTER)
    return raw.substringBefore("T").take(10)
}

/**
 * The target date comes from the parsed date-time, or else from the first 10 characters parsed
 * with LEAD_DATE_FORMATTER; null if neither works. The difference is measured against today in the
 * system zone: -3 gives "已过期 3 天", 0 gives "今天到期", 5 gives "还有 5 天".
 */
fun String?.toLeadRemainingDaysText(): String? {
    val targetDate = this?.toLeadLocalDateTimeOrNull()?.toLocalDate()
        ?: this?.trim()?.takeIf { it.isNotBlank() }?.let {
            runCatching { LocalDate.parse(it.substringBefore("T").take(10), LEAD_DATE_FORMATTER) }.getOrNull()
        }
        ?: return null
    val days = ChronoUnit.DAYS.between(LocalDate.now(), targetDate)
    return when {
        days < 0L -> "已过期 ${-days} 天"
        days == 0L -> "今天到期"
        else -> "还有 $days 天"
    }
}

fun String.toLeadShortDateTimeText(): String {
    val raw = trim()
    if (raw.isBlank()) return ""
    val localDateTime = raw.toLeadLocalDateTimeOrNull()
    if (localDateTime != null) return localDateTime.format(LEAD_SHORT_DATE_TIME_FORMATTER)
    // The fallback swaps "T" for a space and drops everything from the first dot.
    return raw.replace("T", " ").substringBefore(".")
}

/**
 * Same result as toLeadDateText, including "-" for null or blank input.
 */
fun String?.toLeadDateTextOrDash(): String =
    toLeadDateText()

// Tries an offset timestamp first, then each local format on the text without fractional seconds.
private fun String.toLeadLocalDateTimeOrNull(): LocalDateTime? {
    val raw = trim()
    if (raw.isBlank()) return null
    // toLocalDateTime keeps the wall-clock time in the text's own offset, without converting to
    // the device zone.
    runCatching { OffsetDateTime.parse(raw).toLocalDateTime() }.getOrNull()?.let { return it }
    // Each formatter receives text with "T" replaced by a space and everything from the first dot
    // removed. The first formatter that parses it wins, so list order matters.
    LEAD_LOCAL_DATE_TIME_FORMATTERS.forEach { formatter ->
        runCatching { LocalDateTime.parse(raw.replace("T", " ").substringBefore("."), formatter) }
            .getOrNull()
            ?.let { return it }
    }
    return null
}
