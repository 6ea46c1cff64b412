/*
 * Turns AI credit amounts and alert states into display text: amounts get fixed two-decimal
 * grouping, and alert states become notices.
 */
@file:JvmName("AiCreditBalanceKt")

package com.cyterio.inspectionkit.network.ai

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

fun formatAiCredits(value: BigDecimal): String {
    // Locale.US symbols keep comma grouping and dot decimals on any device, so 1234.5 prints as
    // 1,234.50.
    val formatter = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US))
    // HALF_UP rounds 0.005 to 0.01, where the default half-even would give 0.00.
    formatter.roundingMode = RoundingMode.HALF_UP
    return formatter.format(value)
}

/**
 * Only "low" and "exhausted" yield a notice; null or any other state gives null.
 */
fun aiCreditNotice(alertState: String?): String? =
    when (alertState) {
        "low" -> "AI 积分余额不足，请联系门店管理员在门店后台「财务 › AI积分充值」充值"
        "exhausted" -> "AI 积分已用完，请联系门店管理员在门店后台「财务 › AI积分充值」充值"
        else -> null
    }
