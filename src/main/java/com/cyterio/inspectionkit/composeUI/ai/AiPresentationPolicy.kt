package com.cyterio.inspectionkit.composeUI.ai

/**
 * The threshold is exclusive: a shorter side of exactly 600dp counts as narrow.
 */
internal fun isAiWideLayout(widthDp: Int, heightDp: Int): Boolean {
    // Use the shorter side so rotation does not change the result.
    return minOf(widthDp, heightDp) > 600
}
