/*
 * Holds one rule violation reported for a request field.
 */
package com.cyterio.inspectionkit.network

data class RequestViolation(
    val field: String,
    val rule: String,
    val limit: Int? = null,
    val allowed: List<String>? = null
)
