package com.cyterio.inspectionkit.coaching.practice.domain

/**
 * 一个练习回合（ReceiveTurn）内 Core 推送的事件流。
 *
 * 只带展示所需字段（纯数据）；组装成 UI 模型的转换在 UI 层做。
 */
sealed interface PracticeTurnEvent {

    /**
     * 顾客文本：回合号 [turn] 与顾客说的 [text]。
     */
    data class CustomerText(val turn: Int, val text: String) : PracticeTurnEvent

    /**
     * 顾客音频就绪（AudioReady），携带音频片段 [clip]。
     */
    data class CustomerAudio(val clip: CoachingPracticeAudio) : PracticeTurnEvent

    /**
     * 顾客一则已推完（Customer.Done），带建议说法 [say] 与下一轮是否为终轮 [lastTurnNext]。
     */
    data class CustomerDone(val turn: Int, val say: String, val lastTurnNext: Boolean) : PracticeTurnEvent

    /**
     * 顾客反应（Reaction）。
     */
    data class Reaction(val reaction: CoachingReaction) : PracticeTurnEvent

    /**
     * 回合事件：回合号 [turn]，[lastTurn]=true 表示终轮。
     */
    data class Turn(val turn: Int, val lastTurn: Boolean) : PracticeTurnEvent

    /** 本回合处理完成（Turn.Done）。 */
    data class Done(val turn: Int) : PracticeTurnEvent

    /**
     * 结言（Verdict）。
     */
    data class Verdict(val verdict: String) : PracticeTurnEvent

    /** 本轮评选证据（Evidence）。 */
    data class Evidence(
        val turn: Int,
        val areas: List<CoachingLiveAreaChange>,
        val observed: List<CoachingObservedCriterion>,
        /** 关键错误，可为空。 */
        val criticalError: String?,
    ) : PracticeTurnEvent

    /** 客户心情变化（Mood，附变化量 shift）。 */
    data class Mood(val mood: String, val shift: Int) : PracticeTurnEvent

    /** 通道错误（Error），[code] 可为空。 */
    data class Error(val message: String, val code: String?) : PracticeTurnEvent

    /** 练习结束（Ended）。 */
    data class Ended(val end: CoachingPracticeEnd) : PracticeTurnEvent
}
