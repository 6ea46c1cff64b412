/*
 * Turns an (index, record) key function into an index-only lookup, which may return null, reading
 * the record from the captured list.
 */
package com.cyterio.inspectionkit.composeUI.reward.ui

import com.cyterio.inspectionkit.composeUI.reward.model.ProductRewardRecord

private data class ProductRewardListKeyAt(
    private val key: (Int, ProductRewardRecord) -> Any?,
    private val items: List<ProductRewardRecord>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
