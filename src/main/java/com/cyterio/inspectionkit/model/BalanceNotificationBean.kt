/*
 * Carries a balance notification in which only type is required and every numeric field defaults
 * to zero.
 */
package com.cyterio.inspectionkit.model

data class BalanceNotificationBean(
    val type: String,
    val memberId: Int = 0,
    val balance: Int = 0,
    val change: Int = 0,
    val amount: Int = 0,
)
