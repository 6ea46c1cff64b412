/*
 * Holds one product referral as an immutable value; every property is non-null and set through the
 * constructor, and the data class derives equals, hashCode, copy and toString from all of them.
 */
package com.cyterio.inspectionkit.model

data class ProductReferral(
    val id: String,
    val licensePlateNo: String,
    val orderNo: String,
    val orgId: Int,
    val orgName: String,
    val productAgentId: String,
    val productAgentName: String,
    val productId: String,
    val productName: String,
    val sourceContractId: String,
    val storeId: Int,
    val storeName: String,
    val subject: String,
    val vehicleBrandName: String,
    val vehicleMileage: Int,
    val vehicleName: String,
    val vin: String,
    val qty: Int
)
