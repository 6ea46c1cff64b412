/*
 * Pairs a bundle id with the prompt text to hand off together.
 */
package com.cyterio.inspectionkit.network.ai

data class AiBundleHandoff(
    val bundleId: String,
    val prompt: String,
)
