/*
 * Defines the string codes for account transaction types as compile-time constants: product
 * adoption and referring, a share variant of each, refund and withdraw.
 */
package com.cyterio.inspectionkit.model

object AccountTxType {

    /**
     * 商品采纳
     */
    const val ProductAdoption = "product_adoption"

    const val ProductAdoptionShare = "product_adoption_share"

    const val ProductReferring = "product_referring"

    const val ProductReferringShare = "product_referring_share"

    const val Refund = "refund"

    /**
     * 提现
     */
    const val Withdraw = "withdraw"
}
