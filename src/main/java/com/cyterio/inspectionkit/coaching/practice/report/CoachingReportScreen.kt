/*
 * Shows a practice attempt's report and its full transcript as two Compose screens, each backed by
 * its own view model keyed by attempt id. Both switch on the same report state: a loading message,
 * a failure with a retry that reloads, or the ready content in a scrolling column. The report
 * lists area scores, criteria, strengths and per-turn moments with their replay verdicts. Below
 * them are buttons for another go, a harder level, the transcript and the next case, and private
 * helpers give every card the same look.
 */
package com.cyterio.inspectionkit.coaching.practice.report

import android.app.Application
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeReportView
import com.cyterio.inspectionkit.coaching.practice.ui.CustomerBubble
import com.cyterio.inspectionkit.coaching.practice.ui.PracticeCopy
import com.cyterio.inspectionkit.coaching.practice.ui.TraineeBubble
import com.cyterio.inspectionkit.coaching.ui.CoachingEmpty
import com.cyterio.inspectionkit.coaching.ui.CoachingPage
import com.cyterio.inspectionkit.coaching.ui.CoachingTap
import com.cyterio.inspectionkit.coaching.ui.CoachingViewModelFactory
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.SecondaryButton

/** The report of a finished practice: stars, areas, criteria, moments to practise again, and the ways on. */
@Composable
internal fun CoachingReportScreen(attemptId: String, exits: ReportExits) {
    // The key gives each attempt its own view model, so opening a second report doesn't reuse the
    // first one's state.
    val vm: CoachingReportViewModel = viewModel(
        key = "report-$attemptId",
        factory = CoachingViewModelFactory { CoachingReportViewModel(attemptId) },
    )
    val state by vm.report.state.collectAsState()
    // again carries the failure flag and which start button is busy; both are read by the buttons
    // at the bottom.
    val again by vm.again.state.collectAsState()
    // Back from a moment's replay, the report shows its verdict.
    OnReturn(vm.report::reload)
    CoachingPage(title = "练习报告", onBack = exits.back) {
        when (val s = state) {
            PracticeReportState.Reviewing -> CoachingEmpty("正在生成报告…", fullHeight = true)
            PracticeReportState.Failed -> ReportRetry("报告没能生成", vm.report::reload)
            is PracticeReportState.Ready -> {
                val report = s.report
                // Replays are looked up by turn number below, and a moment with no entry shows no
                // verdict line.
                val replays = latestReplays(s.replays)
                // A column, not a lazy list: the report is short, and all of it takes part in the page's semantics.
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    ReportHeader(report)
                    Section("各项表现") {
                        report.areas.forEach { Line("${it.name} ${it.score} 分") }
                        // areaChange gets this report's scores and the previous ones, paired by
                        // area. A null result hides the line; otherwise the sign picks the
                        // wording, and a drop of 2 is printed as 2 through -it.
                        areaChange(report.areas.map { it.area to it.score }, report.previousAreas?.map { it.area to it.score })
                            ?.let { Line(if (it >= 0) "比上次高 $it 分" else "比上次低 ${-it} 分") }
                        report.criteria.forEach { Line("${it.name}：${PracticeCopy.anchorLabel(it.anchor)}") }
                    }
                    // An empty list drops its whole card rather than show a heading with nothing
                    // under it.
                    if (report.strengths.isNotEmpty()) Section("做得好") { report.strengths.forEach { Line(it.text) } }
                    if (report.missedOpportunities.isNotEmpty()) {
                        Section("还可以更好") { report.missedOpportunities.forEach { Line(it.text) } }
                    }
                    // Moments are numbered by turn, and that turn also indexes the replays map and
                    // is what retryMoment receives.
                    report.moments.forEach { moment ->
                        Section("第 ${moment.turn} 句") {
                            // Unlike in the transcript, the bubble here gets no voice, no play
                            // callback and the idle noPosition flow.
                            CustomerBubble(report.customer.name, moment.customerLine, moment.turn - 1, false, false, null, noPosition, null)
                            TraineeBubble(moment.traineeLine, null, false, null)
                            Line(moment.why)
                            Line("更好的说法：${moment.betterLine}")
                            // Only the string "better" counts as improved; any other verdict reads
                            // as about the same.
                            replays[moment.turn]?.verdict?.let { Line(if (it == "better") "重练：这次说得更好了" else "重练：和上次差不多") }
                            CoachingTap("重练这一句", PrilevioAiColors.primary) { exits.retryMoment(moment.turn) }
                        }
                    }
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        if (again.failed) Line("没能开始新的练习，请重试")
                        // false asks for the same level, while the level-up button below passes
                        // true. Each button spins only when busy names it.
                        PrimaryButton(title = "再练一次", onClick = { vm.again.start(false, exits.practise) }, loading = again.busy == AgainBusy.Again)
                        // The harder-level button exists only when the report offers a level up.
                        report.levelUp?.let {
                            SecondaryButton(
                                title = "挑战更高难度",
                                onClick = { vm.again.start(true, exits.practise) },
                                loading = again.busy == AgainBusy.LevelUp,
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                        SecondaryButton(title = "查看完整对话", onClick = exits.openTranscript, modifier = Modifier.fillMaxWidth())
                        // The next recommendation appears only when the report carries one.
                        report.nextPractice?.let { next ->
                            CoachingTap("下一个推荐：${next.case.title}", PrilevioAiColors.primary) { exits.openCase(next.case) }
                        }
                    }
                }
            }
        }
    }
}

/** The whole conversation of a practice, each line playable, with a way back into any trainee turn. */
@Composable
internal fun CoachingTranscriptScreen(attemptId: String, onNavigateBack: () -> Unit, exit: (Int) -> Unit) {
    // The application, not the activity, goes to the view model, which can outlive the activity.
    val application = LocalContext.current.applicationContext as Application
    // Its key differs from the report's, so the two screens of one attempt keep separate view
    // models.
    val vm: CoachingTranscriptViewModel = viewModel(
        key = "transcript-$attemptId",
        factory = CoachingViewModelFactory { CoachingTranscriptViewModel(application, attemptId) },
    )
    val state by vm.report.state.collectAsState()
    val playing by vm.replay.playing.state.collectAsState()
    val voices by vm.replay.voices.state.collectAsState()
    CoachingPage(title = "完整对话", onBack = onNavigateBack) {
        when (val s = state) {
            PracticeReportState.Reviewing -> CoachingEmpty("正在载入…", fullHeight = true)
            PracticeReportState.Failed -> ReportRetry("对话没能载入", vm.report::reload)
            is PracticeReportState.Ready -> Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Only lines whose speaker is "trainee" get a retry link; every other speaker is
                // drawn as the customer.
                s.report.transcript.forEach { line ->
                    if (line.speaker == "trainee") {
                        TraineeBubble(line.text, null, false, null)
                        // exit receives the tapped line's turn number.
                        CoachingTap("从这句重练", PrilevioAiColors.primary) { exit(line.turn) }
                    } else {
                        // The bubble is marked playing when the replay's playing turn equals this
                        // line's turn, and its voice is looked up by turn as well.
                        CustomerBubble(
                            s.report.customer.name, line.text, line.turn, playing == line.turn, false,
                            voices[line.turn], vm.replay.position.state, vm.replay::play,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A flow that nothing in this file writes to, shared by every report bubble as its position.
 */
private val noPosition = kotlinx.coroutines.flow.MutableStateFlow(null)

@Composable
private fun ReportHeader(report: CoachingPracticeReportView) {
    Section(report.title) {
        // A missing star count is drawn as zero stars.
        Text(starsText(report.stars ?: 0), color = PrilevioAiColors.amber, fontSize = 24.sp)
        // An empty variation label and a missing outcome both drop out. The line holds one of
        // them, both joined by " · ", or nothing.
        Line(listOfNotNull(report.variationLabel.ifEmpty { null }, report.outcome?.let(PracticeCopy::endingLabel)).joinToString(" · "))
        report.previousBest?.let { Line("之前最好 ${starsText(it)}") }
    }
}

@Composable
private fun Section(title: String, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(PrilevioAiColors.card).padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(title, color = PrilevioAiColors.foreground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        content()
    }
}

@Composable
private fun Line(text: String) = Text(text, color = PrilevioAiColors.mutedForeground, fontSize = 14.sp)

@Composable
private fun ReportRetry(message: String, retry: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
        CoachingEmpty(message)
        Row { CoachingTap("重试", PrilevioAiColors.primary, Modifier.padding(16.dp), onTap = retry) }
    }
}
