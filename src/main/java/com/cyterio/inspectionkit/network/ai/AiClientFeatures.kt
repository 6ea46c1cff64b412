package com.cyterio.inspectionkit.network.ai

import com.cyterio.inspectionkit.bi.BiFeatureFlag

/**
 * Client feature lists for the AI assistants; null when no feature applies.
 */
object AiClientFeatures {

    fun forPrilevioAi(
        coachingSetup: Boolean = true,
        bi: Boolean = BiFeatureFlag.declareBi,
    ): List<String>? {
        val out = mutableListOf<String>()
        if (coachingSetup) out.add(AiClientFeature.CoachingSetup)
        if (bi) out.add(AiClientFeature.Bi)
        // Always added, so forPrilevioAi never returns null despite its nullable type.
        out.add(AiClientFeature.ApdmUploadCard)
        return out.takeIf { it.isNotEmpty() }
    }

    fun forPageAssistant(bi: Boolean = BiFeatureFlag.declareBi): List<String>? {
        val out = mutableListOf<String>()
        if (bi) out.add(AiClientFeature.Bi)
        // Yields null rather than an empty list when bi is false.
        return out.takeIf { it.isNotEmpty() }
    }
}
