/*
 * Renders the schedule and follow-up policy step of a campaign wizard, where each field copies the
 * draft with one changed value and passes it to onChange. Follow-up delays are also kept as local
 * text, so invalid or half-typed input survives recomposition while wizardDelays parses it into
 * the draft.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.domain.ApdmDefaultDailyCap
import com.cyterio.inspectionkit.apdm.ui.components.ReviewField

/**
 * Blank input gives an empty list. Each comma-separated piece that is all digits after trimming
 * goes through wizardNumber, and anything else becomes -1, so "3," gives [wizardNumber("3"), -1].
 */
fun wizardDelays(value: String): List<Int> =
    if (value.trim().isEmpty()) emptyList() else value.split(",").map { if (it.trim().matches(Regex("^\\d+$"))) wizardNumber(it.trim()) else -1 }

@Composable
internal fun WizardSchedule(draft: ApdmCampaignDefinitionDto, disabled: Boolean, onChange: (ApdmCampaignDefinitionDto) -> Unit) {
    val schedule = draft.schedule
    val policy = draft.policy
    // remember seeds the text only once, so later draft changes reach it only through the effect
    // below.
    var delays by remember { mutableStateOf(policy.followUpDelaysDays.joinToString(",")) }
    // Resync the text only when every entry parsed; invalid entries (-1) keep the user's input as typed.
    LaunchedEffect(policy.followUpDelaysDays) { if (policy.followUpDelaysDays.none { it == -1 }) delays = policy.followUpDelaysDays.joinToString(",") }

    // Clearing the field stores null rather than an empty string.
    ReviewField("开始时间（ISO UTC，例如 2026-12-01T01:00:00Z）", schedule.startAt.orEmpty(), { onChange(draft.copy(schedule = schedule.copy(startAt = it.ifEmpty { null }))) }, disabled = disabled)
    ReviewField("结束时间（可选，ISO UTC）", schedule.endAt.orEmpty(), { onChange(draft.copy(schedule = schedule.copy(endAt = it.ifEmpty { null }))) }, disabled = disabled)
    ReviewField("每日发送开始（门店时间 HH:mm）", schedule.dailyWindow.from, { onChange(draft.copy(schedule = schedule.copy(dailyWindow = schedule.dailyWindow.copy(from = it)))) }, disabled = disabled)
    ReviewField("每日发送结束（门店时间 HH:mm）", schedule.dailyWindow.to, { onChange(draft.copy(schedule = schedule.copy(dailyWindow = schedule.dailyWindow.copy(to = it)))) }, disabled = disabled)
    // Switching the toggle off restores ApdmDefaultDailyCap, and switching it on sets null, which
    // also hides the cap field below.
    WizardToggle("不限制每日触达数", schedule.dailyCap == null, { onChange(draft.copy(schedule = schedule.copy(dailyCap = if (it) null else ApdmDefaultDailyCap))) }, disabled)
    schedule.dailyCap?.let { value ->
        WizardNumberField("每日触达上限", value, { onChange(draft.copy(schedule = schedule.copy(dailyCap = it))) }, disabled)
    }
    ReviewField(
        "跟进间隔天数（最多两项，逗号分隔；问候活动不跟进）",
        delays,
        {
            // The raw text is kept before parsing, so entries that become -1 still display as
            // typed.
            delays = it
            onChange(draft.copy(policy = policy.copy(followUpDelaysDays = wizardDelays(it))))
        },
        disabled = disabled || draft.kind == "greeting",
    )
    WizardNumberField("延迟跟进宽限天数", policy.lateFollowUpGraceDays, { onChange(draft.copy(policy = policy.copy(lateFollowUpGraceDays = it))) }, disabled)
    WizardNumberField("跨活动冷却天数", policy.crossCampaignCooldownDays, { onChange(draft.copy(policy = policy.copy(crossCampaignCooldownDays = it))) }, disabled)
    WizardNumberField("对话窗口天数", policy.conversationWindowDays, { onChange(draft.copy(policy = policy.copy(conversationWindowDays = it))) }, disabled)
    // reviewEnabled lives on the draft itself, not in schedule or policy.
    WizardToggle("回复草稿需要人工审核", draft.reviewEnabled, { onChange(draft.copy(reviewEnabled = it)) }, disabled)
}
