/*
 * Bundles optional reservation edits such as arrival time, items, service agent, tags, customer
 * type, mileage and a remark.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * Items can be given both as a typed list and as a string, and each may be null on its own.
 */
data class UpdateReservationRequest(
    val expectedArrivalAt: String? = null,
    val items: List<ReservationItemInput>? = null,
    val expectedItems: String? = null,
    val serviceAgentId: Int? = null,
    val serviceAgentName: String? = null,
    val tags: String? = null,
    val customerType: Int? = null,
    val vehicleMileage: Int? = null,
    val remark: String? = null
)
