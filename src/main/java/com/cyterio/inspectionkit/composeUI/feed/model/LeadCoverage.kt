/*
 * Defines three string constants naming the possible bundle coverage states.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * 套餐覆盖状态
 */
object LeadCoverage {
    const val Covered = "covered"
    const val Consumed = "consumed"
    const val Uncovered = "uncovered"
}
