/*
 * Carries a customer's details for the UI as a serializable data class.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.enums.OrderCustomerType
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input with missing keys, and customerType then
 * takes OrderCustomerType.Default's code.
 */
@Serializable
data class CustomerSection(
    val insuranceExpiryDate: String = "",
    val customerName: String = "",
    val customerMobile: String = "",
    val reservationType: Int? = null,
    val customerType: Int = OrderCustomerType.Default.code,
)
