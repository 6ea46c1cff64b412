package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.ui.graphics.Color
import com.cyterio.inspectionkit.coaching.domain.CoachingCopy
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeEnd
import com.cyterio.inspectionkit.coaching.practice.session.VoiceNotice
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnState
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint

/**
 * Pure presentation helpers for the practice screen. No state, no IO.
 */
internal object PracticeCopy {

    // ─── Presentation constants ─────────────────────────────────────────

    /** customer mood → label (客户情绪).  */
    val moodLabels: Map<String, String> = mapOf(
        "impatient" to "不耐烦了",
        "guarded" to "有点戒备",
        "hesitant" to "有点犹豫",
        "open" to "愿意听听",
        "reassured" to "放心了",
    )

    /** customer stage → label (客户阶段).  */
    private val stageLabels: Map<String, String> = mapOf(
        "prospective" to "潜在客户",
        "first_time" to "首次到店",
        "active" to "老客户",
        "at_risk" to "有流失风险",
        "inactive" to "久未到店",
        "returning" to "回流客户",
    )

    /** a practice ending → label (结束结果).  */
    private val endingLabels: Map<String, String> = mapOf(
        "purchase" to "同意购买",
        "work_authorized" to "同意施工",
        "booking" to "约好到店",
        "further_assessment" to "先进一步检测",
        "agreed_follow_up" to "约好再联系",
        "informed_refusal" to "了解后拒绝",
        "resolution" to "达成解决",
        "escalation" to "转交处理",
        "no_further_contact" to "不再联系",
        "customer_left" to "客户离开",
        "undecided" to "未决定",
    )

    /** drill verdict → label (点的结论).  */
    private val drillResultLabels: Map<String, String> = mapOf(
        "demonstrated" to "做到了",
        "partially_demonstrated" to "部分做到",
        "missed" to "没做到",
        "critical_error" to "关键失误",
        "turn_limit_reached" to "回合用完",
    )

    /** 2:05 — minutes and zero-padded seconds, negative input clamped to zero. */
    fun duration(seconds: Long): String {
        // Negative input becomes zero, so -5 gives 0:00. 125 gives 2:05.
        val s = maxOf(0, seconds)
        return "${s / 60L}:${(s % 60L).toString().padStart(2, '0')}"
    }

    /** 02:05 — the live call clock. */
    fun clock(seconds: Long): String =
        "${(seconds / 60L).toString().padStart(2, '0')}:${(seconds % 60L).toString().padStart(2, '0')}"

    /** The mood's tone — `muted` for an unknown mood. */
    fun moodColor(mood: String): Color = when (mood) {
        "impatient" -> PrilevioAiColors.red
        "guarded" -> PrilevioAiColors.violet
        "hesitant" -> PrilevioAiColors.amber
        "open" -> PrilevioAiColors.blue
        "reassured" -> PrilevioAiColors.green
        else -> PrilevioAiColors.mutedForeground
    }

    /**
     * An unknown stage falls back to its raw key, so a new value still shows something.
     */
    fun stageLabel(stage: String): String = stageLabels[stage] ?: stage

    /**
     * An unknown ending shows its raw key.
     */
    fun endingLabel(ending: String): String = endingLabels[ending] ?: ending

    /**
     * An unknown verdict shows its raw key.
     */
    fun drillResultLabel(result: String): String = drillResultLabels[result] ?: result

    /**
     * Any other anchor is shown as given. anchorColor gives it the muted tone.
     */
    fun anchorLabel(anchor: String): String = when (anchor) {
        "strong" -> "到位"
        "partial" -> "部分到位"
        "poor" -> "没做到"
        else -> anchor
    }

    fun anchorColor(anchor: String): Color = when (anchor) {
        "strong" -> PrilevioAiColors.green
        "partial" -> PrilevioAiColors.amber
        "poor" -> PrilevioAiColors.red
        else -> PrilevioAiColors.mutedForeground
    }

    /** The scene pill: `微信 · 我先开口`, or just the channel name when no opener is given. */
    fun scenePillText(channel: String, opener: String?): String {
        val label = CoachingCopy.channelName(channel)
        // A null opener drops the separator as well as the opener.
        return if (opener != null) "$label · ${opener}先开口" else label
    }

    /** The stop button's label. */
    fun stopLabel(exam: Boolean, channel: String): String = when {
        // Exam is checked first, so an exam on the phone still shows the submit label, not hang
        // up.
        exam -> "交卷"
        channel == "phone" -> "挂断"
        else -> "结束"
    }

    /**
     * The centered prompt that announces the end.
     */
    fun closingLine(
        end: CoachingPracticeEnd,
        channel: String,
        customerName: String,
        exam: Boolean,
        drill: Boolean,
    ): String = when {
        // The first matching branch wins. An abandoned run reads as abandoned even in an exam. A
        // drill that ended on its own outranks the turn-limit and channel lines. A stopped drill
        // falls through to them.
        end.status == "abandoned" -> "还没开始就结束了，这次不计入"
        exam -> "已交卷"
        drill && end.endReason != "stopped" -> "这一段练完了"
        end.endReason == "turn_limit" -> "本次回合已用完"
        channel == "phone" -> "通话结束"
        channel == "wechat" -> "对话结束"
        // Only reached for channels other than phone and wechat. Any other end reason there falls
        // to the customer-left line.
        end.endReason == "stopped" -> "练习结束"
        else -> "${customerName}离开了"
    }

    /** One-shot voice notice, as copy. */
    fun notice(notice: VoiceNotice): String = when (notice) {
        // This when has no else branch, so adding a VoiceNotice value will not compile until it
        // gets copy here.
        VoiceNotice.Unheard -> "没听清，再说一次"
        VoiceNotice.Microphone -> "需要麦克风权限，也可以打字"
        VoiceNotice.Credits -> "AI 积分不足，语音暂时用不了，可以打字"
        VoiceNotice.Busy -> "上一段语音还在识别，稍等再说"
        VoiceNotice.TooLong -> "一次说得太长了，分成几句说"
        VoiceNotice.NotEnabled -> "语音输入未开通，可以打字"
        VoiceNotice.Failed -> "语音没识别出来，再说一次或打字"
    }

    /**
     * What the composer shows for the voice turn: the recognized line so far while the mic is held
     * (`正在听…` until there is one), the caption while recognizing, or the notice when idle.
     */
    fun caption(state: VoiceTurnState, notice: VoiceNotice?): String {
        // Idle with no notice gives an empty string. Recognizing shows its caption even when
        // empty.
        return when (state) {
            is VoiceTurnState.Holding -> state.caption.ifEmpty { "正在听…" }
            is VoiceTurnState.Recognizing -> state.caption
            VoiceTurnState.Idle -> notice?.let { notice(it) } ?: ""
        }
    }

    /** The drill-only reaction's glyph. */
    fun reactionEmoji(kind: String): String = when (kind) {
        "strong" -> "👏"
        "slip" -> "🤔"
        "critical_error" -> "⚠️"
        "turnaround" -> "✨"
        else -> ""
    }

    /** The reaction's tile background/foreground. */
    fun reactionTones(kind: String): Pair<Color, Color> = when (kind) {
        "slip" -> PrilevioAiColors.amber.tint(0.12f) to PrilevioAiColors.amber
        "critical_error" -> PrilevioAiColors.red.tint(0.10f) to PrilevioAiColors.destructive
        else -> PrilevioAiColors.accent to PrilevioAiColors.accentForeground
    }
}
