package com.cyterio.inspectionkit.network.token

/**
 * Result of tokenReuse: either a token to hand back without a server call, or Refresh.
 */
sealed interface TokenReuse {
    /** Return this token as the result of the refresh; no server call. */
    data class Reuse(val token: String) : TokenReuse

    /** Do the real refresh-token call. */
    object Refresh : TokenReuse
}
