package com.cyterio.inspectionkit.apdm.data

/** One message in a customer's thread. */
data class ApdmReviewCustomerMessageDto(
    val id: String,
    val type: String,
    val text: String,
    val sendTime: String,
)
