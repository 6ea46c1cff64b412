/*
 * Same single orderNo field as ConvertLeadRequest, but as a separate type that is not
 * interchangeable with it.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class ConvertReservationRequest(
    val orderNo: String
)
