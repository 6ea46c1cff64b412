/*
 * Lists the clashing field names, optionally with the already existing resource.
 */
package com.cyterio.inspectionkit.network

data class DuplicateConflict(
    val fields: List<String>,
    val existing: ExistingResource? = null
)
