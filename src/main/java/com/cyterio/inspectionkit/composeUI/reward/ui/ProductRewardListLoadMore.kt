/*
 * Gives the product reward list an index-based content-type lookup; an index outside items still
 * throws.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardRecord

/** 不区分内容类型，始终返回 null。 */
private data class ProductRewardListContentType(val items: List<ProductRewardRecord>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
