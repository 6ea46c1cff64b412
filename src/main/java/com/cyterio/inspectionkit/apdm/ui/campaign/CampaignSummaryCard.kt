/*
 * Shows a card that runs one streamed AI summary for a campaign and types its text onto the
 * screen. `summarize` cancels any earlier job, resets the state and collects `stream()`, folding
 * each event into `run` through `reduce`. A second effect moves `shown` forward a few characters
 * per tick until it reaches `run.typingTarget()`. The revealed prefix is parsed into sections, and
 * the card shows those sections, the progress steps, or an idle or failed prompt whose button
 * calls `summarize`. The header's timestamp and refresh icon appear only once the run is Done and
 * typing has caught up.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.ApdmSummarySectionDto
import com.cyterio.inspectionkit.apdm.data.ApdmSummaryStreamEvent
import com.cyterio.inspectionkit.apdm.domain.ApdmSummaryRun
import com.cyterio.inspectionkit.apdm.domain.ApdmSummaryTypeStep
import com.cyterio.inspectionkit.apdm.domain.ApdmSummaryTypeTickMs
import com.cyterio.inspectionkit.apdm.domain.apdmSummarySectionLabel
import com.cyterio.inspectionkit.apdm.domain.apdmSummarySectionsSoFar
import com.cyterio.inspectionkit.apdm.domain.reduce
import com.cyterio.inspectionkit.apdm.domain.typingTarget
import com.cyterio.inspectionkit.apdm.domain.apdmMonthDayClock
import com.cyterio.inspectionkit.apdm.ui.components.ApdmCard
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Accent color for a summary section kind. */
private fun sectionColor(kind: String): Color = when (kind) {
    "outcome" -> PrilevioAiColors.primary
    "effect" -> PrilevioAiColors.violet
    else -> PrilevioAiColors.green
}

/**
 * AI summary card for a campaign: shows progress steps while the summary streams in,
 * then types out the structured sections with a cursor on the last one.
 *
 * @param stream cold flow factory for one summary run; cancelling its collection
 *   stops the run.
 */
@Composable
fun CampaignSummaryCard(
    campaignId: String,
    ended: Boolean,
    stream: () -> Flow<ApdmSummaryStreamEvent>,
) {
    // Keyed by campaign so switching campaigns resets the state.
    var run by remember(campaignId) { mutableStateOf<ApdmSummaryRun>(ApdmSummaryRun.Idle) }
    // Counts how many characters of the typing target are revealed. `summarize` resets it to 0 so
    // each new run types from the start.
    var shown by remember(campaignId) { mutableIntStateOf(0) }
    // A one-slot array holds the running job so the lambda can replace it without adding state
    // that triggers recomposition. It outlives campaign changes so the old job can be cancelled.
    val job = remember { arrayOfNulls<Job>(1) }
    // The scope is bound to this composition, so leaving the screen cancels any collection
    // launched in it.
    val scope = rememberCoroutineScope()

    // The old job is cancelled before `run` is reset, so the previous stream stops folding events
    // into the new state.
    val summarize: () -> Unit = {
        job[0]?.cancel()
        shown = 0
        run = ApdmSummaryRun.Running()
        job[0] = scope.launch {
            try {
                // Each event replaces `run` with `run.reduce(ev)`. Failed events are logged here
                // but still go to `reduce`, which decides the resulting state.
                stream().collect { ev ->
                    if (ev is ApdmSummaryStreamEvent.Failed) Log.e("Apdm", "APDM campaign summary failed: ${ev.message}")
                    run = run.reduce(ev)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown before the general Exception branch, which would also
                // match it. Otherwise a deliberate cancel from `summarize` or the effect would
                // show up as a Failed card.
                throw e
            } catch (e: Exception) {
                // Thrown errors, unlike Failed events, never reach `reduce`, so the Failed state
                // is built directly from the exception message.
                Log.e("Apdm", "APDM campaign summary failed", e)
                // A failed connection would otherwise leave the card stuck in the running state.
                run = ApdmSummaryRun.Failed(e.message ?: "SSE connection failed")
            }
        }
    }

    // Cancel any stream still in flight and reset when the campaign or its ended flag
    // changes; an ended campaign starts a summary right away.
    LaunchedEffect(campaignId, ended) {
        // The job slot is not keyed, so this cancel also stops a stream started for the previous
        // campaign.
        job[0]?.cancel()
        // `run` is already reset by the campaign key, but a change to `ended` alone also needs a
        // return to Idle.
        run = ApdmSummaryRun.Idle
        // For the same campaign, `ended` going from false to true starts a run; going from true to
        // false leaves the card Idle.
        if (ended) summarize()
    }

    // Typing: reveal the accumulated text 2 chars every 40ms.
    val target = run.typingTarget()
    // Keyed on `shown`, so every increment restarts the effect, which forms a loop of one step per
    // tick. With a 5-character target and a step of 2, `shown` goes 0→2→4→5 and then stops. A new
    // target during the delay restarts the wait.
    LaunchedEffect(shown, target) {
        if (shown < target.length) {
            delay(ApdmSummaryTypeTickMs)
            shown = min(target.length, shown + ApdmSummaryTypeStep)
        }
    }
    // `take` clamps, so a target shorter than `shown` just shows the whole target.
    val text = target.take(shown)
    val sections = apdmSummarySectionsSoFar(text)
    // Stays true until the stream has finished and the revealed text matches the target. This
    // keeps the cursor visible and the header actions hidden until both are done.
    val typing = run is ApdmSummaryRun.Running || text.length < target.length
    // A local copy of the delegated `run`, so the `is` checks below can smart-cast it.
    val state = run

    ApdmCard(
        modifier = Modifier.fillMaxWidth(),
        borderColor = PrilevioAiColors.violet.tint(0.25f),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.linearGradient(
                        listOf(
                            PrilevioAiColors.primary.tint(0.10f),
                            PrilevioAiColors.violet.tint(0.16f),
                        ),
                    ),
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Header: sparkles + title, generated timestamp + 重新总结 once Done.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                Icon(PrilevioAiIcons.sparkles, null, modifier = Modifier.size(16.dp), tint = PrilevioAiColors.primary)
                Text(
                    "AI 总结", color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Medium,
                    modifier = Modifier.weight(1f),
                )
                // Both conditions are needed, because Done can arrive while text is still being
                // typed out.
                if (state is ApdmSummaryRun.Done && !typing) {
                    Text(
                        "${apdmMonthDayClock(state.summary.generatedAt)} 生成",
                        color = PrilevioAiColors.mutedForeground, fontSize = 11.sp,
                    )
                    Icon(
                        PrilevioAiIcons.refreshCw, "重新总结",
                        modifier = Modifier.apdmPressable(onClick = summarize).size(14.dp),
                        tint = PrilevioAiColors.mutedForeground,
                    )
                }
            }
            when {
                // Once any section is parsed from the revealed text, it takes priority over the
                // steps and the prompt.
                sections.isNotEmpty() -> SummarySections(sections, ended, typing)
                // The fixed line fills in when there are no steps yet, or while typing lags behind
                // a run that is no longer Running.
                state is ApdmSummaryRun.Running || typing ->
                    SummarySteps(if (state is ApdmSummaryRun.Running && state.steps.isNotEmpty()) state.steps else listOf("正在读取这次活动的发送和回复"))
                else -> {
                    // This branch covers Idle and Failed, and any other state with nothing
                    // revealed. The text shows the failure message or the introduction.
                    Text(
                        if (state is ApdmSummaryRun.Failed) state.message
                        else "看看这次活动带来了什么、哪条内容效果好，以及到结束时大概的效果。会用掉少量 AI 积分。",
                        color = PrilevioAiColors.mutedForeground, fontSize = 12.sp,
                    )
                    Box(
                        modifier = Modifier
                            .apdmPressable(onClick = summarize, pressedAlpha = 0.85f)
                            .clip(RoundedCornerShape(10.dp))
                            .background(PrilevioAiColors.primary)
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                    ) {
                        // The same `summarize` call is used for both the first run and a retry;
                        // only the label changes.
                        Text(if (state is ApdmSummaryRun.Failed) "再试一次" else "生成总结", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                    }
                }
            }
        }
    }
}

/** Streamed sections list with kind labels + a cursor on the last one while typing. */
@Composable
private fun SummarySections(sections: List<ApdmSummarySectionDto>, ended: Boolean, typing: Boolean) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for (i in sections.indices) {
            val sec = sections[i]
            val c = sectionColor(sec.kind)
            // The cursor goes only on the last section, and only while typing is true.
            val isLast = typing && i == sections.lastIndex
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Box(
                    modifier = Modifier
                        .padding(top = 1.dp)
                        .height(20.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(c.tint(0.12f))
                        .padding(horizontal = 6.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The label depends on both the section kind and whether the campaign has
                    // ended.
                    Text(apdmSummarySectionLabel(sec.kind, ended), color = c, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                }
                Text(
                    buildAnnotatedString {
                        append(sec.text)
                        // The cursor glyph is added to the same annotated string, so it follows
                        // the text's last line when it wraps.
                        if (isLast) withStyle(SpanStyle(color = PrilevioAiColors.primary)) { append("▍") }
                    },
                    color = PrilevioAiColors.foreground, fontSize = 13.sp, lineHeight = 21.sp,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/** Progress step rows: completed get ✓, the last row spins (current step). */
@Composable
private fun SummarySteps(steps: List<String>) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        for (i in steps.indices) {
            // Only the last row spins; every earlier row is shown as done. A single step appears
            // as just a spinner.
            val current = i == steps.lastIndex
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                if (current) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = PrilevioAiColors.primary,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Icon(PrilevioAiIcons.check, null, modifier = Modifier.size(14.dp), tint = PrilevioAiColors.green)
                }
                Text(
                    steps[i],
                    color = if (current) PrilevioAiColors.foreground else PrilevioAiColors.mutedForeground,
                    fontSize = 12.sp,
                )
            }
        }
    }
}
