/*
 * Groups optional agent, app, org, store, user and entitlement data.
 */
package com.cyterio.inspectionkit.model

data class Results(
    val agent: AgentConfig? = null,
    val app: PlatformUserApp?,
    val org: DevOrg?,
    val store: Store?,
    val user: User?,
    val entitlements: List<StoreEntitlement>? = null
)
