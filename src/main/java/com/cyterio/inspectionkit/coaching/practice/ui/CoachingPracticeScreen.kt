package com.cyterio.inspectionkit.coaching.practice.ui

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeLine
import com.cyterio.inspectionkit.coaching.practice.session.PracticePhase
import com.cyterio.inspectionkit.coaching.practice.session.PracticeTarget
import com.cyterio.inspectionkit.coaching.practice.session.TraineeVoice
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnState
import com.cyterio.inspectionkit.coaching.ui.CoachingEmpty
import com.cyterio.inspectionkit.coaching.ui.CoachingPage
import com.cyterio.inspectionkit.coaching.ui.CoachingTap
import com.cyterio.inspectionkit.coaching.ui.CoachingViewModelFactory
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.SecondaryButton

/**
 * One practice (or the replay of one moment, when [replayTurn] is set): the conversation with the
 * customer, typed or held-to-talk lines, the hint, and stopping; an ended practice leads on to its
 * report through [exits].
 */
@Composable
internal fun CoachingPracticeScreen(attemptId: String, replayTurn: Int?, exits: PracticeExits) {
    val application = LocalContext.current.applicationContext as Application
    val vm: CoachingPracticeViewModel = viewModel(
        key = "practice-$attemptId-$replayTurn",
        factory = CoachingViewModelFactory { CoachingPracticeViewModel(application, attemptId, replayTurn) },
    )
    val state by vm.state.collectAsState()
    when (val open = state) {
        OpenSceneState.Loading -> CoachingPage(title = "练习", onBack = exits.back) {
            CoachingEmpty("正在进入练习…", fullHeight = true)
        }
        OpenSceneState.Failed -> CoachingPage(title = "练习", onBack = exits.back) {
            Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
                CoachingEmpty("练习没能打开")
                CoachingTap("重试", PrilevioAiColors.primary, Modifier.padding(16.dp), onTap = vm::reload)
            }
        }
        is OpenSceneState.Open -> PracticeScene(open.controller, vm, exits)
    }
}

@Composable
private fun PracticeScene(controller: PracticeSceneController, vm: CoachingPracticeViewModel, exits: PracticeExits) {
    val scene = controller.scene
    val session = controller.session
    val lines by session.lines.state.collectAsState()
    val streaming by session.streaming.state.collectAsState()
    val phase by session.phase.state.collectAsState()
    val mood by session.mood.state.collectAsState()
    val linesLeft by session.linesLeft.state.collectAsState()
    val failedLine by session.failedLine.state.collectAsState()
    val hint by controller.hints.hint.state.collectAsState()
    val verdict by controller.verdict.state.collectAsState()
    val stopFailed by controller.stopFailed.state.collectAsState()
    val voiceState by controller.voice.state.state.collectAsState()
    val notice by controller.voice.notice.state.collectAsState()
    val traineeVoices by controller.trainee.traineeVoices.state.collectAsState()
    val traineePlaying by controller.replay.playing.state.collectAsState()
    val playingTurn by controller.playback.playingTurn.state.collectAsState()
    val reveal by controller.playback.reveal.state.collectAsState()
    val voices by controller.playback.voices.state.collectAsState()
    val speak by vm.speak.state.collectAsState()
    val context = LocalContext.current
    val textState = rememberSaveable { mutableStateOf("") }
    var text by textState
    val typingState = remember(TypingStateFactory)
    val spokenVoice = remember { mutableStateOf<TraineeVoice?>(null) }
    var editing by remember { mutableStateOf<String?>(null) }
    var confirmingStop by remember { mutableStateOf(false) }
    val base = rememberUpdatedState(text)
    val list = rememberLazyListState()
    val following = remember { mutableStateOf(true) }

    // Pausing the screen silences the scene and ends a hold still running.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle, controller) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) controller.pause()
            if (event == Lifecycle.Event.ON_RESUME) controller.resume()
        }
        lifecycle.addObserver(observer)
        LifecycleObserverDisposer(lifecycle, observer)
    }
    // Phrases recognised for the composer (not sent as lines) land in the text box, or in the editor.
    DisposableEffect(controller.voice) {
        val unsubscribe = controller.voice.texts.subscribe(
            VoiceTextHandler({ editing = it.text }, spokenVoice, base, textState, typingState),
        )
        VoiceDisposer(unsubscribe, controller.voice)
    }
    LaunchedEffect(list) { snapshotFlow(ListScrollState(list)).collect(FollowingUpdater(following)) }
    LaunchedEffect(lines.size, streaming) {
        if (following.value) list.scrollToItem(lines.size + if (streaming.isEmpty()) 0 else 1)
    }

    val ended = phase as? PracticePhase.Ended
    val title = scene.title + (mood?.let { " · " + (PracticeCopy.moodLabels[it] ?: it) } ?: "")
    CoachingPage(
        title = title,
        onBack = exits.back,
        right = {
            if (ended == null) {
                CoachingTap(PracticeCopy.stopLabel(scene.exam, scene.channel), PrilevioAiColors.destructive) { confirmingStop = true }
            }
        },
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
                Text("还可以说 $linesLeft 句", color = PrilevioAiColors.mutedForeground, fontSize = 12.sp, modifier = Modifier.weight(1f))
                CoachingTap(if (speak) "声音 开" else "声音 关", PrilevioAiColors.mutedForeground, onTap = vm::toggleSpeak)
            }
            val items: List<Any?> = lines
            val pill = PracticeCopy.scenePillText(scene.channel, scene.openingTask?.let { "我" })
            val content = CoachingPracticeItemContent(
                items, traineeVoices, traineePlaying, scene, playingTurn, reveal, voices, controller.playback,
                controller.playback::canPlay, controller,
            )
            LazyColumn(
                state = list,
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                item { with(SceneHeaderItem(pill, lines, scene)) { Content() } }
                items(
                    count = items.size,
                    key = CoachingPracticeItemKey({ i, line -> LineKeyFormatter(i, line as CoachingPracticeLine) }, items),
                    contentType = CoachingPracticeItemContentType(items),
                ) { index -> content(this, index) }
                if (streaming.isNotEmpty()) {
                    val liveTurn = lines.lastOrNull()?.turn?.takeIf { it > 0 }
                    item { with(CustomerBubbleItem(scene, reveal, streaming, liveTurn, playingTurn, controller.playback, voices)) { Content() } }
                }
            }
            if (ended != null) {
                EndedPanel(controller, ended, verdict, exits)
            } else {
                hint?.let { HintPanel(it, controller.hints::dismiss) }
                failedLine?.let { line ->
                    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("没发出去：$line", color = PrilevioAiColors.destructive, fontSize = 13.sp, modifier = Modifier.weight(1f))
                        CoachingTap("重发", PrilevioAiColors.primary, onTap = controller::resend)
                    }
                }
                if (stopFailed) Text("没能结束，请重试", color = PrilevioAiColors.destructive, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 16.dp))
                val caption = PracticeCopy.caption(voiceState, notice)
                if (caption.isNotEmpty()) Text(caption, color = PrilevioAiColors.mutedForeground, fontSize = 13.sp, modifier = Modifier.padding(horizontal = 16.dp))
                val canSend = phase == PracticePhase.Listening
                Row(
                    modifier = Modifier.fillMaxWidth().background(PrilevioAiColors.card).padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    BasicTextField(
                        value = text,
                        onValueChange = { text = it; if (it.isEmpty()) spokenVoice.value = null },
                        textStyle = androidx.compose.ui.text.TextStyle(fontSize = 15.sp, color = PrilevioAiColors.foreground),
                        modifier = Modifier.weight(1f).clip(RoundedCornerShape(8.dp)).background(PrilevioAiColors.muted)
                            .padding(10.dp).semantics { contentDescription = "输入你要说的话" },
                    )
                    CoachingTap("提示", PrilevioAiColors.primary, onTap = controller.hints::ask)
                    CoachingTap("发送", if (canSend) PrilevioAiColors.primary else PrilevioAiColors.mutedForeground) {
                        if (canSend && text.isNotBlank()) {
                            controller.sendTyped(text, spokenVoice.value)
                            text = ""
                            spokenVoice.value = null
                        }
                    }
                }
                val canTalk = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                Box(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp).clip(RoundedCornerShape(8.dp))
                        .background(if (voiceState is VoiceTurnState.Holding) PrilevioAiColors.primary else PrilevioAiColors.muted)
                        .semantics(properties = ButtonSemantics)
                        .holdToTalk(
                            controller.voice, controller.holdZone, canTalk && canSend,
                            onPress = { controller.voice.press(); controller.voice.state.value is VoiceTurnState.Holding },
                            onTap = { if (!canTalk) controller.voice.notice.value = com.cyterio.inspectionkit.coaching.practice.session.VoiceNotice.Microphone },
                        )
                        .padding(12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(if (voiceState is VoiceTurnState.Holding) "松开 发送" else "按住 说话", color = PrilevioAiColors.foreground, fontSize = 15.sp)
                }
            }
        }
    }
    VoiceHoldOverlay(voiceState, controller.voice.level, controller.holdZone)
    VoiceEditor(editing, phase == PracticePhase.Listening, onSend = { controller.sendTyped(it); editing = null }, onClose = { editing = null })
    if (confirmingStop) {
        AlertDialog(
            onDismissRequest = { confirmingStop = false },
            text = { Text("现在结束这次练习？") },
            confirmButton = {
                TextButton(onClick = { confirmingStop = false; controller.confirmStop() }) { Text("结束练习") }
            },
            dismissButton = { TextButton(onClick = { confirmingStop = false }) { Text("继续练") } },
        )
    }
}

@Composable
private fun HintPanel(hint: String, onDismiss: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).clip(RoundedCornerShape(8.dp))
            .background(PrilevioAiColors.accent).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("提示：$hint", color = PrilevioAiColors.accentForeground, fontSize = 13.sp, modifier = Modifier.weight(1f))
        CoachingTap("知道了", PrilevioAiColors.mutedForeground, onTap = onDismiss)
    }
}

/** The closing line, and the way on: the report of a practice, or the verdict and another go of a replay. */
@Composable
private fun EndedPanel(controller: PracticeSceneController, ended: PracticePhase.Ended, verdict: String?, exits: PracticeExits) {
    val scene = controller.scene
    Column(
        modifier = Modifier.fillMaxWidth().background(PrilevioAiColors.card).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            PracticeCopy.closingLine(ended.end, scene.channel, scene.customer.name, scene.exam, scene.goal != null),
            color = PrilevioAiColors.foreground,
            fontSize = 15.sp,
        )
        ended.end.ending?.let { Text("结果：" + PracticeCopy.endingLabel(it), color = PrilevioAiColors.mutedForeground, fontSize = 13.sp) }
        if (scene.target is PracticeTarget.Replay) {
            verdict?.let { Text(if (it == "better") "这次说得更好了" else "和上次差不多", color = PrilevioAiColors.foreground, fontSize = 14.sp) }
            PrimaryButton(title = "再练一次", onClick = exits.replayAgain)
            SecondaryButton(title = "返回报告", onClick = exits.back, modifier = Modifier.fillMaxWidth())
        } else if (ended.end.status != "abandoned") {
            PrimaryButton(title = "查看报告", onClick = exits.toReport)
        } else {
            SecondaryButton(title = "返回", onClick = exits.back, modifier = Modifier.fillMaxWidth())
        }
    }
}
