package com.cyterio.inspectionkit.coaching.practice.domain

/**
 * 张力时刻回放所需的数据。[momentTurn] 为该时刻所在的轮次；
 * [customerAudio] 可为空。
 */
data class CoachingReplayOpened(
    val replayId: String,
    val attemptId: String,
    val momentTurn: Int,
    val customerLine: String,
    val betterLine: String,
    val maxLines: Int,
    val title: String,
    val channel: String,
    val customer: CoachingPracticeCustomer,
    val mood: String?,
    val transcript: List<CoachingPracticeLine>,
    val customerAudio: List<CoachingPracticeAudio?>?,
)
