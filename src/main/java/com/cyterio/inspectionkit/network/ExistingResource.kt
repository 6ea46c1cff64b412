/*
 * Identifies a resource by its type string and id.
 */
package com.cyterio.inspectionkit.network

data class ExistingResource(
    val type: String,
    val id: String
)
