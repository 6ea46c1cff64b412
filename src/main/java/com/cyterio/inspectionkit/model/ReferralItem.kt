/*
 * Holds one referral record as an immutable value, grouping its order, author, organisation,
 * store, product, vehicle and commission figures with its fee items.
 */
package com.cyterio.inspectionkit.model

/**
 * As a data class, its equality, hashing and copy use every constructor property. Among the string
 * fields, only id and orderFinishedAt are non-null, so any caller building an instance must supply
 * both. The jobs list can hold any element type, so readers must check each element's type
 * themselves.
 */
data class ReferralItem(
    val acceptedFeeItemCount: Int,
    val adoptionCommissionFee: Int,
    val authorId: Int,
    val authorName: String?,
    val authorType: String?,
    val createdAt: String?,
    val defectiveLevel: String?,
    val feeItemCount: Int,
    val feeItems: List<FeeItem>,
    val id: String,
    val isConstructed: Boolean,
    val jobs: List<Any>,
    val licensePlateNo: String?,
    val orderCreatedAt: String?,
    val orderFinishedAt: String,
    val orderId: Int,
    val orderNo: String?,
    val orgId: Int,
    val orgName: String?,
    val origin: String?,
    val productAgentId: String?,
    val productAgentName: String?,
    val productBrandId: String?,
    val productBrandName: String?,
    val productCoverUrl: String?,
    val productId: String?,
    val productName: String?,
    val productTitle: String?,
    val qty: Int,
    val referringCommissionFee: Int,
    val rejectedFeeItemCount: Int,
    val serviceAgentId: Int,
    val serviceAgentName: String?,
    val sourceContractId: String?,
    val status: String?,
    val storeId: Int,
    val storeName: String?,
    val subject: String?,
    val updatedAt: String?,
    val vehicleBrandName: String?,
    val vehicleMileage: Int,
    val vehicleModel: String?,
    val vehicleModelYear: Int,
    val vehicleName: String?,
    val vin: String?
)
