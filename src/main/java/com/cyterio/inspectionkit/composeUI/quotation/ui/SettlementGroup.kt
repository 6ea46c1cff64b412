package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.model.SettlementItem

/**
 * 结算项分组
 */
internal data class SettlementGroup(
    val name: String,
    val items: List<SettlementItem>,
    val subtotal: Double
)
