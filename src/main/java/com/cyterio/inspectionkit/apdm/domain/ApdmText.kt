/*
 * Turns server DTO fields and loose Gson JSON objects into user-facing Chinese labels, date
 * strings and tone choices for campaign, lead and coupon screens. Every date helper goes through
 * apdmTime, which tries several ISO shapes and returns null on failure; callers then show the raw
 * input, so a bad timestamp is displayed as-is rather than throwing. Code lookups use private maps
 * and fall back to a default label or to the raw code. Coupon helpers read a "type" field from the
 * benefit JSON, and the headline and scope helpers fall back to couponBenefitText. Clock and zone
 * are parameters with system defaults, so callers can pin them.
 */
package com.cyterio.inspectionkit.apdm.domain

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignRecipientViewDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignSummaryDto
import com.cyterio.inspectionkit.apdm.data.ApdmCouponCampaignSummaryDto
import com.cyterio.inspectionkit.apdm.data.ApdmDashboardResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlanAudienceListFactsDto
import com.cyterio.inspectionkit.apdm.data.ApdmRecipientFactsDto
import com.cyterio.inspectionkit.apdm.data.ApdmScheduleDto
import com.cyterio.inspectionkit.apdm.data.CouponCampaignPublicViewItemDto
import java.math.BigDecimal
import kotlin.math.roundToInt
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

// ApdmText:用户可见的标签与格式化小工具。

// 进行中的活动状态。
internal val ApdmRunningCampaignStatuses: Set<String> =
    setOf("scheduled", "reaching", "paused", "reached")

/**
 * DateTimeFormatter instances are immutable, so one instance is shared by every call. M and d are
 * unpadded: the 5th of July renders as "7月5日".
 */
private val MonthDay = DateTimeFormatter.ofPattern("M月d日")
/**
 * Used when a date falls outside the reference year.
 */
private val YearMonthDay = DateTimeFormatter.ofPattern("yyyy年M月d日")
/**
 * HH is the 24-hour, zero-padded hour: 9:05 pm renders as "21:05".
 */
private val Clock = DateTimeFormatter.ofPattern("HH:mm")
/**
 * Used only by apdmMonthDayClock.
 */
private val MonthDayClock = DateTimeFormatter.ofPattern("M月d日 HH:mm")

// 投放里程碑 `outreachState` → 用户语。
private val StateLooks: Map<String, ApdmLook> = mapOf(
    "pending" to ApdmLook("待发送", ApdmTone.Muted),
    "reached" to ApdmLook("已触达", ApdmTone.Primary),
    "replied" to ApdmLook("已回复", ApdmTone.Green),
    "engaged" to ApdmLook("有意向", ApdmTone.Violet),
    "no_response" to ApdmLook("暂无回复", ApdmTone.Muted),
    "not_interested" to ApdmLook("暂不感兴趣", ApdmTone.Muted),
    "do_not_contact" to ApdmLook("不再联系", ApdmTone.Destructive),
    "converted" to ApdmLook("已转化", ApdmTone.Green),
)

// 失败原因码的用户语。
private val ApdmFailureReasonLabels: Map<String, String> = mapOf(
    "contact_not_found" to "微信里没有找到这位客户",
    "contact_unavailable" to "这位客户的微信暂时无法发送",
    "account_throttled" to "微信账号发送受限，稍后再试",
    "client_offline" to "发送的电脑不在线",
    "task_expired" to "当天没来得及发送",
    "timeout" to "发送超时，没有完成",
    "error" to "发送时出错",
    "execution_failed" to "发送时出错",
    "cancelled" to "发送被取消",
    "refused_by_assignee" to "负责的电脑没有接下这次发送",
    "delivery_unconfirmed" to "没能确认是否送达",
    "discovery_timeout_unconfirmed" to "多次没找到这位客户的微信",
    "ended_before_send" to "活动结束前没来得及发送",
    "ended_delivery_unconfirmed" to "活动结束时还没确认是否送达",
    "runtime_recovery_blocked" to "发送的电脑出了问题，没有完成",
    "local_task_state_lost" to "发送的电脑出了问题，没有完成",
    "partial_success" to "只发出了一部分",
    "message_read_failed" to "发送后没能读到聊天记录",
    "message_read_incomplete" to "发送后没能读到聊天记录",
)

// 意向度 → 用户语。
internal val LeadIntentionLabels: Map<String, String> = mapOf(
    "high" to "高意向", "medium" to "中意向", "low" to "低意向", "none" to "无意向", "undetermined" to "未确定",
)

// 线索状态:待跟进/需跟进/跟进中/已预约/已转化/已流失/已取消/已过期。
internal val LeadStatusLabels: Map<String, String> = mapOf(
    "pending" to "待跟进", "due" to "需跟进", "working" to "跟进中", "booked" to "已预约",
    "converted" to "已转化", "lost" to "已流失", "cancelled" to "已取消", "expired" to "已过期",
)

// AI 触达判定码的用户语。
internal val ApdmReviewIntentLabels: Map<String, String> = mapOf(
    "service_status" to "客户询问服务状态", "service_progress" to "客户询问服务进度",
    "finish_time" to "客户询问完成时间", "findings" to "客户询问检测发现",
    "construction_info" to "客户询问施工信息", "service_items" to "客户询问服务项目",
    "greeting" to "客户打招呼", "escalate" to "客户需要人工协助", "opt_out" to "客户不希望继续联系",
    "out_of_scope" to "需要顾问核实", "follow_up" to "客户尚未回复，主动跟进",
    "campaign_inquiry" to "客户咨询活动", "campaign_booking" to "客户表达预约意向",
    "campaign_not_interested" to "客户暂时不感兴趣",
)

// 回访草稿状态。
internal val ApdmDraftStatusLabels: Map<String, String> = mapOf(
    "pending" to "待审核", "approved" to "已提交，等待发送", "sent" to "已发送",
    "discarded" to "已丢弃", "expired" to "已过期", "failed" to "发送失败",
)

// 回复消息种类 → 用户语。
internal val RpaReviewMessageLabels: Map<String, String> = mapOf(
    "text" to "文字消息", "image" to "图片消息", "video" to "视频消息", "link" to "链接消息",
    "voice" to "语音消息", "miniprogram" to "小程序消息", "other" to "其他消息",
)

/**
 * Zero-padded numeric form, used only by apdmFormatDateTime.
 */
private val DateTimeMinutes = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

// 客户来源 → 用户语。
internal val ApdmSourceLabels: Map<String, String> = mapOf(
    "platform" to "门店客户", "import" to "导入的客户表格", "listed" to "指定的客户",
)

// ISO 时间 → 本地 zone 的 ZonedDateTime(无时区的时间按本地 zone 解读);空串或解析失败 → null。
internal fun apdmTime(iso: String?, zone: ZoneId = ZoneId.systemDefault()): ZonedDateTime? {
    // Trims first, so a blank string returns null before any parse is attempted.
    val s = iso?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    // The order matters. An explicit offset is honoured and converted to zone, so 01:00Z becomes
    // 09:00 in a UTC+8 zone. Instant.parse is the next fallback. Replacing a space with 'T' lets
    // "yyyy-MM-dd HH:mm:ss" parse as local time. A bare date becomes midnight. Each failed attempt
    // is swallowed and the next is tried.
    return runCatching { OffsetDateTime.parse(s).atZoneSameInstant(zone) }.getOrNull()
        ?: runCatching { Instant.parse(s).atZone(zone) }.getOrNull()
        ?: runCatching { LocalDateTime.parse(s.replace(' ', 'T')).atZone(zone) }.getOrNull()
        ?: runCatching { LocalDate.parse(s).atStartOfDay(zone) }.getOrNull()
}

// "7月15日"(解析失败回退原串)。
internal fun apdmMonthDay(iso: String?, zone: ZoneId = ZoneId.systemDefault()): String =
    apdmTime(iso, zone)?.format(MonthDay) ?: iso.orEmpty()

/**
 * Same parse-or-raw fallback as apdmMonthDay, with a 24-hour clock appended.
 */
internal fun apdmMonthDayClock(iso: String?, zone: ZoneId = ZoneId.systemDefault()): String =
    apdmTime(iso, zone)?.format(MonthDayClock) ?: iso.orEmpty()

// 活动行的时段:"7月15日 – 8月31日"(endAt 为空显示"起"),缺起点退 createdAt。
internal fun apdmCampaignDates(summary: ApdmCampaignSummaryDto, zone: ZoneId = ZoneId.systemDefault()): String {
    // When startAt is missing, the creation time stands in as the start.
    val start = summary.startAt ?: summary.createdAt
    val s = apdmMonthDay(start, zone)
    val end = summary.endAt
    // A null endAt gives an open-ended "起" suffix. An unparsable endAt still appears as its raw
    // text.
    return if (end != null) "$s – ${apdmMonthDay(end, zone)}" else "$s 起"
}

// 看板区间一行:"7月1日 – 8月19日";无起点 → "全部时间"。
internal fun apdmPeriodRange(dashboard: ApdmDashboardResultDto?, zone: ZoneId = ZoneId.systemDefault()): String {
    // A null dashboard yields an empty line, which is different from a dashboard with no start
    // ("全部时间").
    if (dashboard == null) return ""
    val from = dashboard.from ?: return "全部时间"
    return "${apdmMonthDay(from, zone)} – ${apdmMonthDay(dashboard.to, zone)}"
}

// JSON 原始值字段 → 字符串(非原始值 → null)。
private fun JsonObject.string(key: String): String? =
    this[key]?.takeIf { it.isJsonPrimitive }?.asString

// JSON 数字字段 → Int(非数字 → null)。
private fun JsonObject.number(key: String): Int? =
    this[key]?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt

// 投放口径 → 用户语(只认 kind 构建展示)。
internal fun apdmAudienceText(rule: JsonObject?): String {
    // A null rule or a missing or non-primitive kind gets the same generic label as an unknown
    // kind.
    val kind = rule?.string("kind") ?: return "按条件挑选的客户"
    return when (kind) {
        "query" -> rule.string("description")?.takeIf { it.isNotEmpty() } ?: "按条件挑选的客户"
        "plates" -> "指定的 ${rule.getAsJsonArray("plates")?.size() ?: 0} 位客户"
        "maintenance_due" -> {
            // number() returns null for an absent or non-numeric field.
            val within = rule.number("withinDays")
            val overdue = rule.number("overdueUpToDays")
            // An overdue value that is 0 or absent selects the shorter sentence. For example,
            // withinDays 30 with overdueUpToDays 7 gives "30 天内保养到期、或已过期 7 天内的客户".
            if (overdue != null && overdue != 0) "$within 天内保养到期、或已过期 $overdue 天内的客户"
            else "$within 天内保养到期的客户"
        }
        "win_back" -> "超过 ${rule.number("idleMonths")} 个月没到店的客户"
        "all_reachable" -> "能联系上的全部客户"
        else -> "按条件挑选的客户"
    }
}

// 客户来源的用户语 + 去重连接:platform → 门店客户,其余 → 导入的客户表格。
internal fun apdmAudienceSourcesText(sources: List<JsonObject>?): String =
    (sources ?: emptyList())
        .map { if (it.string("kind") == "platform") "门店客户" else "导入的客户表格" }
        .distinct()
        .joinToString("、")

// 发送规则一行:
// "7月15日 – 8月31日 · 每天 09:00–21:00 发送，每天最多 20 位"。
// 空段不显示。
internal fun apdmScheduleText(schedule: ApdmScheduleDto, zone: ZoneId = ZoneId.systemDefault()): String {
    // Builds the date segment. Both ends give "start – end". A start alone gives "start 起". No
    // start gives an empty segment, even when an end is present.
    val start = schedule.startAt
    val range = when {
        start != null && schedule.endAt != null ->
            "${apdmMonthDay(schedule.startAt, zone)} – ${apdmMonthDay(schedule.endAt, zone)}"
        // Reached only when endAt is null.
        schedule.startAt != null -> "${apdmMonthDay(schedule.startAt, zone)} 起"
        else -> ""
    }
    // The window bounds are inserted exactly as stored, with no parsing.
    val daily = "每天 ${schedule.dailyWindow.from}–${schedule.dailyWindow.to} 发送"
    // A null or 0 cap is omitted. A cap of 20 appends "，每天最多 20 位".
    val cap = schedule.dailyCap?.takeIf { it != 0 }?.let { "，每天最多 $it 位" }.orEmpty()
    // Filtering out the empty range keeps the result from starting with " · ".
    return listOf(range, daily + cap).filter { it.isNotEmpty() }.joinToString(" · ")
}

// 名字显示:空、或与车牌相同 → null。
internal fun apdmDistinctCustomerName(customerName: String?, licensePlateNo: String): String? =
    customerName?.trim()?.takeIf { it.isNotEmpty() && it != licensePlateNo }

// 列表标题:有区别的名字,否则车牌兜底。
internal fun apdmCustomerTitle(customerName: String?, licensePlateNo: String): String =
    apdmDistinctCustomerName(customerName, licensePlateNo) ?: licensePlateNo

// 列表副行:车牌(名字显示了才需要)· 车型。
internal fun apdmCustomerDetailLine(customerName: String?, licensePlateNo: String, vehicle: String?): String =
    listOfNotNull(
        licensePlateNo.takeIf { apdmDistinctCustomerName(customerName, licensePlateNo) != null },
        vehicle?.takeIf { it.isNotEmpty() },
    ).joinToString(" · ")

// 客户行的状态外观:发不出去压过投放里程碑,未知状态原样显示。
internal fun apdmCustomerLook(row: ApdmCampaignRecipientViewDto): ApdmLook =
    if (row.reachability == "unreachable") ApdmLook("没发出去", ApdmTone.Destructive)
    else StateLooks[row.outreachState] ?: ApdmLook(row.outreachState, ApdmTone.Muted)

// 短时间戳:今天 09:20 · 昨天 · 7月15日 · 2025年7月15日(判定走本地 zone)。
internal fun apdmShortTime(iso: String?, zone: ZoneId = ZoneId.systemDefault(), now: ZonedDateTime = ZonedDateTime.now(zone)): String {
    // An unparsable input returns the raw string, like the other date helpers.
    val d = apdmTime(iso, zone) ?: return iso.orEmpty()
    // Counts calendar dates in zone, not 24-hour spans. 23:50 yesterday compared with 00:10 now
    // gives 1, so the label is "昨天". A future timestamp gives a negative count and falls through
    // to the date forms.
    val days = ChronoUnit.DAYS.between(d.toLocalDate(), now.toLocalDate())
    return when {
        days == 0L -> d.format(Clock)
        days == 1L -> "昨天"
        // The year is compared against now's year, not the current system year.
        d.year == now.year -> d.format(MonthDay)
        else -> d.format(YearMonthDay)
    }
}

// 行上的就地动作(仅可管理的行):发不出去 → 重试;不再联系 → 联系;
// 有意向且有线索 → 预约;已回复 → 客户到店。
internal fun apdmRowAction(row: ApdmCampaignRecipientViewDto): ApdmRowAction? {
    // A null or false canManage means no action, whatever the state.
    if (row.canManage != true) return null
    // Branch order sets priority. Unreachable beats doNotContact, which beats engaged and replied.
    // This matches apdmCustomerLook, where unreachable also overrides outreachState.
    return when {
        row.reachability == "unreachable" -> ApdmRowAction.Retry
        row.doNotContact == true -> ApdmRowAction.Contact
        // An engaged row without a leadId gets no action, because booking needs the lead.
        row.outreachState == "engaged" && row.leadId != null -> ApdmRowAction.Book
        row.outreachState == "replied" -> ApdmRowAction.Arrived
        else -> null
    }
}

// 失败原因码 → 用户语,"发送没有完成"是兜底。
internal fun apdmFailureReasonText(code: String?): String =
    code?.takeIf { it.isNotEmpty() }?.let { ApdmFailureReasonLabels[it] } ?: "发送没有完成"

// 日期:今年 → "7月16日";跨年 → "2025年7月16日"(判定走本地 zone)。
internal fun apdmDay(iso: String?, zone: ZoneId = ZoneId.systemDefault(), now: ZonedDateTime = ZonedDateTime.now(zone)): String {
    // Same year rule as the last two cases of apdmShortTime, without the today and yesterday
    // forms.
    val d = apdmTime(iso, zone) ?: return iso.orEmpty()
    return if (d.year == now.year) d.format(MonthDay) else d.format(YearMonthDay)
}

// 尚未发出、正在排队等发送。
internal fun apdmWaiting(row: ApdmCampaignRecipientViewDto): Boolean =
    row.outreachState == "pending" &&
        row.reachability != "unreachable" &&
        (row.failureReason.isNullOrEmpty()) &&
        (row.sendState == "due" || row.sendState == "in_flight")

// 已跟进次数:settled 时取 sendSeq,否则 sendSeq - 1(不小于 0)。
internal fun apdmFollowUpsSent(row: ApdmCampaignRecipientViewDto): Int =
    if (row.sendState == "settled") row.sendSeq else maxOf(0, row.sendSeq - 1)

// 客户行最后状态行:失败 / 等发送 / 最后一条消息 / 失败原因 / 已发送。
internal fun apdmLastLine(row: ApdmCampaignRecipientViewDto): String? {
    // The checks run in priority order: unreachable, waiting hint, last message, failure reason,
    // reachedAt.
    if (row.reachability == "unreachable") return "未发出：${apdmFailureReasonText(row.failureReason)}"
    if (apdmWaiting(row)) {
        // Only "known" gets the friend hint. Any other reachability, including null, gets the
        // search-and-add hint.
        return if (row.reachability == "known") "已是微信好友，优先发送" else "未加微信，轮到时搜索添加"
    }
    // The return inside let exits apdmLastLine itself. Any sender other than "customer" is
    // labelled "我".
    row.lastMessage?.let { m -> return "${if (m.sender == "customer") "客户" else "我"}：${m.text}" }
    // Only rows that are not waiting reach this line, because apdmWaiting requires an empty
    // failureReason.
    if (!row.failureReason.isNullOrEmpty()) return "还没发出去：${apdmFailureReasonText(row.failureReason)}"
    if (row.reachedAt != null) return "已发送"
    // Returns null so the caller can hide the line.
    return null
}

// 线索状态 → 色(待跟进/需跟进琥珀、跟进中主色、已预约紫、已转化绿)。
internal fun apdmLeadTone(status: String): ApdmTone = when (status) {
    "pending", "due" -> ApdmTone.Amber
    "working" -> ApdmTone.Primary
    "booked" -> ApdmTone.Violet
    "converted" -> ApdmTone.Green
    else -> ApdmTone.Muted
}

// "yyyy-MM-dd HH:mm"(解析失败回退原串)。
internal fun apdmFormatDateTime(iso: String?, zone: ZoneId = ZoneId.systemDefault()): String =
    apdmTime(iso, zone)?.format(DateTimeMinutes) ?: iso.orEmpty()

// 按给定 pattern 格式化(解析失败回退原串)。
internal fun apdmFormatDateTimePattern(iso: String?, pattern: String, zone: ZoneId = ZoneId.systemDefault()): String =
    apdmTime(iso, zone)?.format(DateTimeFormatter.ofPattern(pattern)) ?: iso.orEmpty()

// 平均评审时长:秒 → 分钟(四舍五入,最短 1 分钟)。
internal fun apdmAverageReviewText(seconds: Double?): String {
    // A missing average shows a dash instead of a number.
    if (seconds == null) return "—"
    // roundToInt rounds half up. 89 s is 1.48, which rounds to 1. 90 s is 1.5, which rounds to 2.
    // 20 s rounds to 0 and is raised to the 1-minute floor.
    val minutes = maxOf(1, (seconds / 60).roundToInt())
    return "$minutes 分钟"
}

// JSON 数字 → 显示串:去尾零(10.00 → "10")。
private fun numberText(value: JsonElement?): String? {
    // An absent field, a non-primitive, or a primitive that is not a number (such as the string
    // "10") yields null.
    val prim = value?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
    if (!prim.isNumber) return null
    // stripTrailingZeros turns 100 into 1E+2, and toPlainString restores "100". 10.50 becomes
    // "10.5".
    return prim.asBigDecimal?.stripTrailingZeros()?.toPlainString()
}

/**
 * An absent key yields null.
 */
private fun JsonObject.couponBenefitNumber(key: String): String? = numberText(this[key])

// 折数 = (100 - percent) / 10,去尾零。
private fun JsonObject.percentText(): String {
    // A missing or non-primitive percent counts as 0, which gives "10" (no discount).
    val p = this["percent"]?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0
    // Going through the Double's string form keeps the short decimal. Percent 15 gives 8.5, shown
    // as "8.5". Percent 20 gives 8.0, shown as "8".
    return BigDecimal(((100 - p) / 10).toString()).stripTrailingZeros().toPlainString()
}

// 优惠描述一行:赠品 → "赠送洗车水"、免费 → "免费洗车"、
// 满减 → "满500元减100元"(门槛为 0 不带"满")、打折 → "8.5折，最高优惠20元"
// (上限为 0 不带后半)、买赠 → "买洗车赠洗车水"。未知 type / 无 benefit → ""。
internal fun couponBenefitText(benefit: JsonObject?): String {
    // A null benefit yields an empty description.
    benefit ?: return ""
    // The return inside the when subject exits with "" when type is missing, before any branch
    // matches.
    return when (benefit.string("type") ?: return "") {
        "free_item" -> "赠送" + (benefit.string("itemName") ?: "")
        "free_service" -> "免费" + (benefit.string("serviceName") ?: "")
        "cash_off" -> {
            // takeIf on the nullable result passes null through, so both an absent minSpend and 0
            // (also 0.00, after stripping) drop the threshold. minSpend 500 with amount 100 gives
            // "满500元减100元".
            val floor = benefit.couponBenefitNumber("minSpend").takeIf { it != "0" }?.let { "满${it}元" }.orEmpty()
            floor + "减" + benefit.couponBenefitNumber("amount") + "元"
        }
        "percent_off" -> {
            // The same null-or-zero rule applies to the cap. Percent 15 with maxDiscount 20 gives
            // "8.5折，最高优惠20元".
            val cap = benefit.couponBenefitNumber("maxDiscount").takeIf { it != "0" }?.let { "，最高优惠${it}元" }.orEmpty()
            benefit.percentText() + "折" + cap
        }
        "gift_on_purchase" -> "买" + (benefit.string("buy") ?: "") + "赠" + (benefit.string("get") ?: "")
        else -> ""
    }
}

// 卡面优惠大字:满减 → "减100元",打折 → "8.5折",赠品/免费服务 → "免费",
// 买赠 → "赠品";未知 type 退回整串描述。
internal fun couponBenefitHeadline(benefit: JsonObject?): CouponBenefitHeadline {
    // A null benefit gives an empty headline. The flag is true only for the free and gift types.
    benefit ?: return CouponBenefitHeadline("", false)
    // A missing type falls back to couponBenefitText, which returns "" in that case.
    return when (benefit.string("type") ?: return CouponBenefitHeadline(couponBenefitText(benefit), false)) {
        "cash_off" -> CouponBenefitHeadline("减" + benefit.couponBenefitNumber("amount") + "元", false)
        "percent_off" -> CouponBenefitHeadline(benefit.percentText() + "折", false)
        "free_item", "free_service" -> CouponBenefitHeadline("免费", true)
        "gift_on_purchase" -> CouponBenefitHeadline("赠品", true)
        else -> CouponBenefitHeadline(couponBenefitText(benefit), false)
    }
}

// 卡面范围从句:赠品/免费服务 → 名称;满减/打折 → "适用：…"(无适用项退回描述);
// 其余 → 整串描述。
internal fun couponBenefitScope(benefit: JsonObject?): String {
    // A null benefit yields no scope text.
    benefit ?: return ""
    // A missing type delegates to couponBenefitText, which returns "".
    return when (benefit.string("type") ?: return couponBenefitText(benefit)) {
        "free_item" -> benefit.string("itemName") ?: ""
        "free_service" -> benefit.string("serviceName") ?: ""
        "gift_on_purchase" -> couponBenefitText(benefit)
        "cash_off", "percent_off" -> {
            // Keeps only non-empty primitive entries. An absent or non-array appliesTo becomes an
            // empty list.
            val applies = benefit["appliesTo"]
                ?.takeIf { it.isJsonArray }?.asJsonArray
                ?.mapNotNull { it.takeIf { el -> el.isJsonPrimitive }?.asString?.takeIf { s -> s.isNotEmpty() } }
                .orEmpty()
            // ["洗车","打蜡"] gives "适用：洗车、打蜡". An empty list shows the full description instead.
            if (applies.isNotEmpty()) "适用：" + applies.joinToString("、") else couponBenefitText(benefit)
        }
        else -> couponBenefitText(benefit)
    }
}

// 有效期:"7月15日 – 8月31日";跨年带年份;解析失败退原串。
internal fun couponPeriodText(coupon: ApdmCouponCampaignSummaryDto, zone: ZoneId = ZoneId.systemDefault()): String =
    couponPeriodText(coupon.startsAt, coupon.endsAt, zone)

/**
 * Raw-string overload. The DTO overload above delegates here.
 */
internal fun couponPeriodText(startsAt: String, endsAt: String, zone: ZoneId = ZoneId.systemDefault()): String {
    val start = apdmTime(startsAt, zone)
    val end = apdmTime(endsAt, zone)
    // If either end fails to parse, both raw strings are shown unchanged.
    if (start == null || end == null) return "$startsAt – $endsAt"
    // The ends share one format. The year appears on both only when the years differ.
    val format = if (start.year == end.year) MonthDay else YearMonthDay
    return "${start.format(format)} – ${end.format(format)}"
}

// 优惠条目一行:标签 · 描述 ×数量(单位)。
internal fun couponItemText(item: CouponCampaignPublicViewItemDto): String =
    item.label + " · " + couponBenefitText(item.benefit) + " ×" + item.qty + (item.qtyUnit ?: "")

// 库存一行:"剩余 120 份 · 已核销 13"(无库存上限显示"不限量")。
internal fun couponStockText(coupon: ApdmCouponCampaignSummaryDto): String {
    // A null stockLeft means unlimited. A value of 0 still shows "剩余 0 份".
    val left = coupon.stockLeft?.let { "剩余 $it 份" } ?: "不限量"
    // The redeemed count is always shown, even when it is 0.
    return listOf(left, "已核销 ${coupon.redeemedCount}").joinToString(" · ")
}

// 车牌脱敏:显示前 3 位 + ***(≤3 位原样)。
internal fun maskPlate(plate: String): String = if (plate.length > 3) plate.take(3) + "***" else plate

// 样本事实一行:车型 · N 天未到店。
internal fun sampleFacts(
    facts: ApdmRecipientFactsDto?,
    now: ZonedDateTime = ZonedDateTime.now(),
    zone: ZoneId = ZoneId.systemDefault(),
): String {
    // With no facts or an unparsable lastVisitAt, the absence part is dropped.
    val last = apdmTime(facts?.lastVisitAt, zone)
    // Whole days come from integer division of elapsed milliseconds, which truncates: 47 hours
    // counts as 1. Measuring on instants means zone only affects how an offset-less lastVisitAt is
    // parsed.
    val absent = last?.let { Duration.between(it.toInstant(), now.toInstant()).toMillis() / 86_400_000 }
    // Absent parts are dropped. If both are absent, the result is "".
    return listOfNotNull(
        facts?.vehicleBrandModel?.takeIf { it.isNotEmpty() },
        absent?.let { "$it 天未到店" },
    ).joinToString(" · ")
}

/**
 * Same logic as the overload above, applied to plan audience list facts.
 */
internal fun sampleFacts(
    facts: ApdmPlanAudienceListFactsDto?,
    now: ZonedDateTime = ZonedDateTime.now(),
    zone: ZoneId = ZoneId.systemDefault(),
): String {
    val last = apdmTime(facts?.lastVisitAt, zone)
    val absent = last?.let { Duration.between(it.toInstant(), now.toInstant()).toMillis() / 86_400_000 }
    return listOfNotNull(
        facts?.vehicleBrandModel?.takeIf { it.isNotEmpty() },
        absent?.let { "$it 天未到店" },
    ).joinToString(" · ")
}
