package com.cyterio.inspectionkit.composeUI.zhicheai.home

/**
 * The header trial-credit micro-signal.
 *
 * [credits] is the raw remaining-credits string, or null when it is not known.
 */
data class AiTrialCredits(val credits: String?)
