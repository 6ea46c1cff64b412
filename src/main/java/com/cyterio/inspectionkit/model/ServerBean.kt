package com.cyterio.inspectionkit.model

import kotlinx.serialization.Serializable

/**
 * A service agent (service advisor) of the store, as listed by /api/store/service-agents and
 * chosen on an order.
 */
@Serializable
data class ServerBean(
    var id: Int = 0,
    var name: String? = null,
)
