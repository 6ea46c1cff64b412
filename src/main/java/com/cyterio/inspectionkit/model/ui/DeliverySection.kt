/*
 * Holds delivery choices: car wash, return and old-part disposal codes, and estimated finish time
 * with update reason.
 */
package com.cyterio.inspectionkit.model.ui

import kotlinx.serialization.Serializable

/**
 * Defaults fill keys absent from decoded input.
 */
@Serializable
data class DeliverySection(
    val carwash: Boolean = false,
    val carwashType: Int? = null,
    val returnType: Int? = null,
    val oldPartDisposalType: Int? = null,
    val estimatedFinishTime: String = "",
    val updatedFinishedTime: Boolean = false,
    val estimatedFinishTimeUpdateReason: String = "",
    val estimatedFinishTimeUpdateRemark: String = ""
)
