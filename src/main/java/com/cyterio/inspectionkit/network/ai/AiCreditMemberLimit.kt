/*
 * Holds a member credit limit with its period label.
 */
package com.cyterio.inspectionkit.network.ai

import java.math.BigDecimal

data class AiCreditMemberLimit(
    val limit: BigDecimal = BigDecimal.ZERO,
    val period: String = "",
)
