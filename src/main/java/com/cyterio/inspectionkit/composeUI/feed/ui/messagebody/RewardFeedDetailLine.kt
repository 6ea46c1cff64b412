/*
 * One labelled value in a reward detail; qty defaults to null.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody

internal data class RewardFeedDetailLine(
    val label: String,
    val value: String,
    val qty: Int? = null
)
