package com.cyterio.inspectionkit.posterstudio

/** A token issued for the poster studio and its expiry. */
data class PosterStudioTokenGrant(
    val token: String,
    val expiresAt: Long,
)
