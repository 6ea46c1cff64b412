/*
 * Binds each SettlementItem to a fixed settlement-row layout, showing its name, a type label
 * mapped from the two type constants, its subTotal divided by 100, and a quantity only for
 * material items.
 */
package com.cyterio.inspectionkit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.SettlementItem

class ItemAdapter(data: List<SettlementItem>)
    : BaseQuickAdapter<SettlementItem, BaseViewHolder>(R.layout.item_settlement_orgitem, data) {
    companion object {
        const val kMaterial = "material" //配件
        const val kConstruction = "construction" //施工
    }

    override fun convert(helper: BaseViewHolder, item: SettlementItem) {
        helper.setText(R.id.name, item.name)
        // Any type other than the two constants shows the fallback label.
        helper.setText(
            R.id.type, when (item.type) {
                kMaterial -> "配件"
                kConstruction -> "施工"
                else -> "其他"
            }
        )
        helper.setText(
            R.id.totalFee,
            (item.subTotal / 100).toString()
        )
        // Non-material rows set an empty string so a recycled row never keeps a material row's
        // quantity.
        if (item.type == kMaterial) {
            helper.setText(R.id.qty, item.qty.toString())
        } else
            helper.setText(R.id.qty, "")
    }
}
