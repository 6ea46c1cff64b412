/*
 * Translates the coaching trainer's internal codes into Chinese display text. Difficulty integers
 * map to labels, colors and hints, and the format, channel, opening-side and role keys map to
 * labels. It also supplies ordered key-to-label lists for pickers. Each lookup function reads one
 * map and falls back to a fixed generic label, or to the muted foreground color, so callers always
 * get a value. attemptTime turns a stored timestamp string into a compact local time, or returns
 * the raw string when parsing fails.
 */
package com.cyterio.inspectionkit.coaching.domain

import androidx.compose.ui.graphics.Color
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/** Shared copy + label helpers for the coaching trainer screens. */
object CoachingCopy {
    /**
     * Keyed by CoachingDifficulty values, and linkedMapOf keeps iteration in Foundation-to-Expert
     * order, so code that walks this map lists the easiest level first.
     */
    val levelNames: Map<Int, String> = linkedMapOf(
        CoachingDifficulty.Foundation to "基础",
        CoachingDifficulty.Intermediate to "进阶",
        CoachingDifficulty.Advanced to "高阶",
        CoachingDifficulty.Expert to "专家"
    )

    val levelColors: Map<Int, Color> = mapOf(
        CoachingDifficulty.Foundation to PrilevioAiColors.green,
        CoachingDifficulty.Intermediate to PrilevioAiColors.primary,
        CoachingDifficulty.Advanced to PrilevioAiColors.violet,
        CoachingDifficulty.Expert to PrilevioAiColors.red
    )

    /**
     * Hint for a difficulty applied to a case, while storyLevelHints uses the same keys for
     * stories. Only the Expert text is identical in both maps.
     */
    val caseLevelHints: Map<Int, String> = linkedMapOf(
        CoachingDifficulty.Foundation to "一个明确的顾虑，证据清楚，客户自己能做决定。",
        CoachingDifficulty.Intermediate to "客户有一个没说出口的顾虑，需要你问出来。",
        CoachingDifficulty.Advanced to "限制条件更多，可能要家人同意，或者证据不完整。",
        CoachingDifficulty.Expert to "条件互相冲突，不卖也可能才是对的。"
    )

    val storyLevelHints: Map<Int, String> = linkedMapOf(
        CoachingDifficulty.Foundation to "照你说的来练。",
        CoachingDifficulty.Intermediate to "加一个你不知道的顾虑。",
        CoachingDifficulty.Advanced to "加几个限制条件，比如预算紧或者家人要点头。",
        CoachingDifficulty.Expert to "条件互相冲突，不卖也可能才是对的。"
    )

    /**
     * Keys are the string codes that formatName, channelName and openingName look up, and
     * linkedMapOf keeps the listed order for iteration.
     */
    val formatNames: Map<String, String> = linkedMapOf(
        "full" to "完整对练",
        "drill" to "专项小练"
    )

    val channelNames: Map<String, String> = linkedMapOf(
        "counter" to "门店前台",
        "workshop_walkthrough" to "车间现场",
        "phone" to "电话",
        "wechat" to "微信"
    )

    val openingNames: Map<String, String> = linkedMapOf(
        "customer" to "客户先开口",
        "trainee" to "我先开口"
    )

    val roleNames: Map<String, String> = mapOf(
        "manager" to "门店经理",
        "service_agent" to "服务顾问",
        "tech" to "服务技师",
        "quality_inspector" to "质检员",
        "quoter" to "报价员",
        "financial" to "财务",
        "agent_manager" to "代理商管理员",
        "admin" to "系统管理员",
        "marketer" to "营销专员"
    )

    /**
     * A list of code-to-label pairs rather than a map, so display order is kept. No helper looks
     * these up, so finding a label means searching on first.
     */
    val stages = listOf(
        "prospective" to "潜在客户",
        "first_time" to "首次到店",
        "active" to "老客户",
        "at_risk" to "有流失风险",
        "inactive" to "久未到店",
        "returning" to "回流客户"
    )

    val lengths = listOf(
        "short" to "短（6 个来回以内）",
        "medium" to "中",
        "long" to "长（12 个来回以上）"
    )

    /** Roles offered as filter choices. */
    val filterRoles = listOf("service_agent", "manager", "marketer", "quoter", "tech")

    /**
     * Each lookup returns its fixed fallback for a key outside its map. For example, levelName(5)
     * gives 其他难度 and levelColor(0) gives the muted foreground color.
     */
    fun levelName(level: Int): String = levelNames[level] ?: "其他难度"
    fun levelColor(level: Int): Color = levelColors[level] ?: PrilevioAiColors.mutedForeground
    fun formatName(format: String): String = formatNames[format] ?: "练习"
    fun channelName(channel: String): String = channelNames[channel] ?: "其他场合"
    fun openingName(side: String): String = openingNames[side] ?: "自由开场"
    fun roleName(role: String): String = roleNames[role] ?: "其他"

    /** Length label for estimated turn counts. */
    fun turnsLabel(turns: CoachingTurns): String =
        if (turns.min == turns.max) "约 ${turns.min} 个来回" else "约 ${turns.min}–${turns.max} 个来回"

    // The UI shows a compact local time.
    private val attemptTimeFormat = DateTimeFormatter.ofPattern("M月d日 HH:mm")

    /** Format an ISO attempt instant as a compact time in the viewer's local zone. */
    fun attemptTime(
        createdAt: String,
        zone: ZoneId = ZoneId.systemDefault()
    ): String {
        // First tries the ISO instant form and then an ISO offset date-time such as one ending in
        // +08:00. If both throw, the input string is returned unchanged.
        val instant = runCatching { Instant.parse(createdAt) }.getOrNull()
            ?: runCatching { OffsetDateTime.parse(createdAt).toInstant() }.getOrNull()
            ?: return createdAt
        // The pattern has no year and uses a 24-hour clock, and the zone shifts the clock time, so
        // an instant at 01:30 UTC shows as 09:30 in Asia/Shanghai.
        return attemptTimeFormat.format(instant.atZone(zone))
    }
}
