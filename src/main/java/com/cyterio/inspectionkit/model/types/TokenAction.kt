/*
 * Immutable action type and app id, carried by a token exchange provider.
 */
package com.cyterio.inspectionkit.model.types

data class TokenAction(
    val type: String,
    val appId: String,
)
