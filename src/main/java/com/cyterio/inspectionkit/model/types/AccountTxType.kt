/*
 * String codes for account transaction kinds. Each of the two product actions has a base code and
 * a _share form, and each of those four codes has a matching revoke code. Refund and Withdraw
 * stand alone, with no share or revoke form.
 */
package com.cyterio.inspectionkit.model.types

object AccountTxType {

    /**
     * 产品被采纳
     */
    const val ProductAdoption="product_adoption";

    /**
     * 产品被采纳
     */
    const val ProductAdoptionShare="product_adoption_share";

    /**
     * 产品引流动作
     */
    const val ProductReferring="product_referring";

    /**
     * 产品引流动作
     */
    const val ProductReferringShare="product_referring_share";

    /**
     * 退款
     */
    const val Refund="refund"

    /**
     * 撤回被采纳
     */
    const val RevokeProductAdoption="revoke_product_adoption";

    /**
     * 撤回被采纳（收益）
     */
    const val RevokeProductAdoptionShare="revoke_product_adoption_share";

    /**
     * 撤回引流动作
     */
    const val RevokeProductReferring="revoke_product_referring";

    /**
     * 撤回引流动作（收益）
     */
    const val RevokeProductReferringShare="revoke_product_referring_share";


    /**
     * 提现
     */
    const val Withdraw="withdraw";
}
