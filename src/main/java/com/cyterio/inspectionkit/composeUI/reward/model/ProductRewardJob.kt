/*
 * Pairs a job id and optional technician name with its procedures.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

data class ProductRewardJob(
    val id: Long = 0L,
    val technicianName: String? = null,
    val procedures: List<ProductRewardProcedure> = emptyList()
)
