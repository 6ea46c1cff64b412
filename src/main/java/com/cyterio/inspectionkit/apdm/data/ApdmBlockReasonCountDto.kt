/*
 * Pairs a block reason with how many times it occurs.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmBlockReasonCountDto(
    val reason: String,
    val count: Int
)
