/*
 * Holds one product reward entry as an immutable value: its order and vehicle details, product
 * info, commission amounts, and lists of fee items and jobs.
 */
package com.cyterio.inspectionkit.composeUI.reward.model

/**
 * Every field has a default, so an empty instance can be built; qty starts at 1, the two Long fees
 * at 0, and closingCommissionFee stays null unless set.
 */
data class ProductRewardRecord(
    val id: String = "",
    val orderNo: String? = null,
    val licensePlateNo: String? = null,
    val vehicleName: String? = null,
    val subject: String? = null,
    val productId: String? = null,
    val productName: String? = null,
    val productBrandName: String? = null,
    val productCoverUrl: String? = null,
    val qty: Int = 1,
    val referringCommissionFee: Long = 0,
    val adoptionCommissionFee: Long = 0,
    val closingCommissionFee: Long? = null,
    val orderCreatedAt: String? = null,
    val orderFinishedAt: String? = null,
    val createdAt: String? = null,
    val feeItems: List<ProductRewardFeeItem> = emptyList(),
    val jobs: List<ProductRewardJob> = emptyList()
)
