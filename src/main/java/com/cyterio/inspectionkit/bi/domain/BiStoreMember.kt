package com.cyterio.inspectionkit.bi.domain

/**
 * A store member's numeric id and name, with job title defaulting to null.
 */
data class BiStoreMember(
    val id: Long,
    val name: String,
    val jobTitle: String? = null,
)
