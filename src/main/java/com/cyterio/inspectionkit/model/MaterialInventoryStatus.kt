/*
 * Converts material inventory statuses between the snake_case codes held in the constants and the
 * Chinese labels shown to users. allTypes lists the nine labels, getType turns a label into its
 * code, and getTypeString turns a code back into its canonical label. Both lookups return an empty
 * string for null or unrecognized input.
 */
package com.cyterio.inspectionkit.model

object MaterialInventoryStatus {

    /**
     * 现货 in_stock
     */
    const val InStock = "in_stock"

    /**
     * 缺货 out_of_stock
     */
    const val OutOfStock = "out_of_stock"

    /**
     * 库存紧张low_stock
     */
    const val LowStock = "low_stock"

    /**
     * 预订中 back_ordered
     */
    const val BackOrdered = "back_ordered"


    /**
     * 停产 discontinued
     */
    const val Discontinued = "discontinued"

    /**
     * 预购 pre_order
     */
    const val PreOrder = "pre_order"

    /**
     * 已预留 reserved
     */
    const val Reserved = "reserved"

    /**
     * 运输中 in_transit
     */
    const val InTransit = "in_transit"

    /**
     * 待定 pending
     */
    const val Pending = "pending"

    /**
     * Label order matches the constant declarations, so the label at index i belongs to the i-th
     * constant above.
     */
    fun allTypes() = listOf(
        "现货",
        "缺货",
        "库存紧张",
        "预订中",
        "停产",
        "预购",
        "已预留",
        "运输中",
        "待定",
    )

    /**
     * Accepts two aliases beyond allTypes: 低库存 also maps to LowStock and 待确定 maps to Pending. A
     * round trip therefore normalizes them, e.g. 低库存 -> low_stock -> 库存紧张.
     */
    fun getType(str: String?): String {
        return when (str) {
            // in_stock
            "现货" -> InStock

            // out_of_stock
            "缺货" -> OutOfStock

            // low_stock
            "库存紧张", "低库存" -> LowStock

            // back_ordered
            "预订中" -> BackOrdered

            // discontinued
            "停产" -> Discontinued

            // pre_order
            "预购" -> PreOrder

            // Reserved
            "已预留" -> Reserved

            // In_Transit
            "运输中" -> InTransit

            // pending
            "待定", "待确定" -> Pending


            else -> ""
        }
    }

    /**
     * Reverse lookup for the nine codes; null or any other string gives an empty string.
     */
    fun getTypeString(s: String?): String {
        return when (s) {
            // in_stock
            InStock -> "现货"

            // out_of_stock
            OutOfStock -> "缺货"

            // low_stock
            LowStock -> "库存紧张"


            // back_ordered
            BackOrdered -> "预订中"


            // discontinued
            Discontinued -> "停产"


            // pre_order
            PreOrder -> "预购"


            // Reserved
            Reserved -> "已预留"


            // In_Transit
            InTransit -> "运输中"


            // pending
            Pending -> "待定"


            else -> ""
        }
    }

}
