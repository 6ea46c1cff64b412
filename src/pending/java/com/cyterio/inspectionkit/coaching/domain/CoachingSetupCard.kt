package com.cyterio.inspectionkit.coaching.domain

/**
 * The interface is sealed, so a `when` over cards must handle all four subclasses. Each subclass
 * carries setupId.
 */
sealed interface CoachingSetupCard {
    val setupId: String

    /**
     * channel, openingSide and expectedTurns may be null, so callers must handle their absence.
     */
    data class Summary(
        override val setupId: String,
        val settledKey: String,
        val title: String,
        val summary: String,
        val format: String,
        val difficulty: Int,
        val channel: String?,
        val openingSide: String?,
        val expectedTurns: CoachingTurns?,
        val traineeKnows: List<String>,
        val assumed: List<String>,
    ) : CoachingSetupCard

    data class Difficulty(
        override val setupId: String,
        val title: String,
        val subject: String,
        val levels: List<Int>,
    ) : CoachingSetupCard

    data class Story(
        override val setupId: String,
        val story: CoachingStoryDraft,
    ) : CoachingSetupCard

    data class DrillOffer(
        override val setupId: String,
        /** 卡片展示用的 drill 标题。 */
        val title: String,
    ) : CoachingSetupCard
}
