/*
 * Immutable value holder whose properties all default to null, so callers may supply any subset.
 */
package com.cyterio.inspectionkit.model

data class PropertyBean(
    val name: String? = null,
    val value: String? = null,
    val remark: String? = null,
    val color: Map<String, String?>? = null,
    val assets: List<*>? = null
)
