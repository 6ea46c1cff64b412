/*
 * Groups a float score, its label and a bucket list, each with a default value.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

data class GaugePayload(
    val score: Float = 0f,
    val label: String = "综合评分",
    val buckets: List<GaugeBucketPayload> = emptyList()
)
