/*
 * Holds the start and end indices of one mention block.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal data class AtomicMentionBlock(
    val start: Int,
    val end: Int
)
