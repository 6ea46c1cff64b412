/*
 * Draws the schedule part of a campaign plan card. For a launchable plan, the daily start and end
 * times appear as ClockRows whose taps set picking to "from" or "to". A non-null picking opens
 * ClockPickerDialog, and confirming it writes a new dailyWindow and clears both windowError and
 * picking. For a plan that is not launchable, the window is shown as a read-only PlanRow. Daily
 * cap and schedule time rows come next. A launchable plan then shows either chips that write
 * firstSend or a fixed next-send row. shownWindow and immediately are plain constructor values, so
 * the display reflects a new pick only after the caller builds a new instance.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.data.ApdmDailyWindowDto
import com.cyterio.inspectionkit.apdm.domain.apdmDailyWindowText
import com.cyterio.inspectionkit.apdm.domain.apdmSendingTimeText
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice

import org.threeten.bp.ZonedDateTime

@Suppress("NAME_SHADOWING", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "RemoveExplicitTypeArguments", "LocalVariableName", "UNUSED_ANONYMOUS_PARAMETER", "RemoveRedundantQualifierName", "PropertyName", "unused", "RemoveRedundantSpread", "CanBeVal", "MemberVisibilityCanBePrivate")
internal class PlanSectionLambda(
    private val chat: AiChatActions,
    private val launchable: Boolean,
    private val shownWindow: ApdmDailyWindowDto,
    private val view: ApdmCampaignDefinitionDto,
    private val canSendImmediately: Boolean,
    private val nextSendingAt: ZonedDateTime?,
    private val launching: MutableState<Boolean>,
    private val picking: MutableState<String?>,
    private val windowError: MutableState<String?>,
    private val dailyWindow: MutableState<ApdmDailyWindowDto?>,
    private val immediately: Boolean,
    private val now: ZonedDateTime?,
    private val firstSend: MutableState<String?>
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(planSection: ColumnScope) {
        // Inputs are locked while the chat is busy or a launch is running.
        val locked = chat.busy || launching.value
        // Both clock rows take locked, so neither time can be opened for editing while inputs are
        // locked.
        if (launchable) {
            ClockRow(
                "每日开始",
                shownWindow.from,
                locked,
                { picking.value = "from" }
            )
            ClockRow(
                "每日结束",
                shownWindow.to,
                locked,
                { picking.value = "to" }
            )
            val windowErrorText = windowError.value
            if (windowErrorText != null) {
                CardNotice(
                    windowErrorText,
                    true
                )
            }
            // picking holds "from" or "to". Any value other than "to" is treated as the start
            // time.
            val editing = picking.value
            if (editing != null) {
                // Captured once, so the confirm callback copies the window as it was shown in this
                // composition and replaces only the edited end.
                val w = shownWindow
                ClockPickerDialog(
                    if (editing == "to") "每日结束时间" else "每日开始时间",
                    if (editing == "to") w.to else w.from,
                    { picking.value = null },
                    { picked ->
                        dailyWindow.value = if (editing == "to") w.copy(to = picked) else w.copy(from = picked)
                        // Clearing the error here removes a stale window notice as soon as a new
                        // time is picked.
                        windowError.value = null
                        picking.value = null
                    }
                )
            }
        } else {
            PlanRow(
                "每日时段",
                apdmDailyWindowText(shownWindow)
            )
        }
        PlanRow(
            "每日上限",
            view.schedule.dailyCap?.let { "${it} 条" } ?: "不限"
        )
        PlanRow(
            "时间",
            planScheduleTime(view.schedule.startAt, view.schedule.endAt)
        )
        // The chip choice appears only when immediate sending is possible. Other launchable plans
        // fall through to the fixed row in the else-if branch.
        if (launchable && canSendImmediately) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "首批消息",
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = 12.sp
                )

                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Selection comes from the passed-in immediately flag, so exactly one chip is
                    // selected. A click only writes firstSend, which is not read here.
                    FilterChip(
                        selected = immediately,
                        onClick = { firstSend.value = "immediately" },
                        label = { Text("立即发送") },
                        enabled = !locked
                    )
                    // now must be non-null whenever nextSendingAt is set, or the !! throws during
                    // composition. A null nextSendingAt shows a fixed notice instead.
                    FilterChip(
                        selected = !immediately,
                        onClick = { firstSend.value = "as_scheduled" },
                        label = {
                            Text(nextSendingAt?.let { at -> apdmSendingTimeText(at, now!!) } ?: "活动结束前已没有发送时段")
                        },
                        enabled = !locked
                    )
                }
            }
        } else if (launchable) {
            // The same rule applies here: a set nextSendingAt with a null now throws.
            PlanRow(
                "首批消息",
                nextSendingAt?.let { at -> apdmSendingTimeText(at, now!!) } ?: "活动结束前已没有发送时段"
            )
        }
    }

}
