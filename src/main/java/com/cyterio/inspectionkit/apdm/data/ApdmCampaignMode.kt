/*
 * Defines the two mode strings and gathers both into the all set.
 */
package com.cyterio.inspectionkit.apdm.data

/**
 * 批次模式。
 */
object ApdmCampaignMode {
    const val OneShot = "one_shot"
    const val Ongoing = "ongoing"

    val all: Set<String> = setOf(OneShot, Ongoing)
}
