/*
 * Carries one store's AI credit balance, running totals, alert state and optional per-member limit
 * as a single value.
 */
package com.cyterio.inspectionkit.network.ai

import java.math.BigDecimal

/**
 * Every field has a default, so an empty instance reads as a zero balance.
 */
data class AiCreditBalance(
    val storeId: Int = 0,
    val storeName: String = "",
    val exists: Boolean = false,
    val balance: BigDecimal = BigDecimal.ZERO,
    val alertState: String? = null,
    val lowBalanceThreshold: BigDecimal = BigDecimal.ZERO,
    val totalCredited: BigDecimal = BigDecimal.ZERO,
    val totalConsumed: BigDecimal = BigDecimal.ZERO,
    val memberLimit: AiCreditMemberLimit? = null,
)
