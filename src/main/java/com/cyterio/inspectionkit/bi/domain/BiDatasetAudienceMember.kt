/*
 * One member listed in a dataset audience, by id, with an optional name.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiDatasetAudienceMember(
    val memberId: Long,
    val name: String?,
)
