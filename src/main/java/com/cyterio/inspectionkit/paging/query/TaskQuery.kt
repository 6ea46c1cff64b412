/*
 * Holds the optional filters for a task list query, all unset by default.
 */
package com.cyterio.inspectionkit.paging.query

data class TaskQuery(
    val userId: String? = null,
    val tag: String? = null,
    val process: Boolean = false,
    val keyword: String? = null
)
