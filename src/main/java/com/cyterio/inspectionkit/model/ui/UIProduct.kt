/*
 * UI product model copied field by field from a ProductDTO, with a brandAndAgent label built from
 * brandName and agentName for display.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.model.ProductDTO

/**
 * Every property has a default, so UIProduct() gives an empty product with qty 1 and adopted
 * "pending".
 */
data class UIProduct(
    var id: String? = null,
    var name: String? = null,
    /** 案例标题 */
    var title: String? = null,
    /** 代理商名 */
    var agentName: String? = null,
    /** 品牌名 */
    var brandName: String? = null,
    /** 封面 */
    var coverUrl: String? = null,
    /** 数量 */
    var qty: Int = 1,
    /** 是否被采纳 */
    var adopted: String = "pending"
) {
    /** 品牌与代理商 */
    val brandAndAgent: String get() = "品牌: $brandName     代理商: $agentName"

    companion object {
        /**
         * Copies each shown ProductDTO field; a null adopted falls back to "pending", the same as
         * the constructor default.
         */
        fun form(data: ProductDTO): UIProduct {
            return data.run {
                UIProduct(
                    id = this.id,
                    name = this.name,
                    agentName = this.agentName,
                    brandName = this.brandName,
                    coverUrl = this.coverUrl,
                    qty = this.qty,
                    title = this.title,
                    adopted = this.adopted ?: "pending"
                )
            }
        }
    }
}
