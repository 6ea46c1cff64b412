package com.cyterio.inspectionkit.system

/**
 * Outcome of the per-request bearer refresh, recorded on `TokenManager` so the
 * startup check can tell a server *rejecting* the session apart from a server
 * that is simply *unreachable* when a call comes back `401`.
 */
enum class AuthRefreshStatus {
    /** No refresh was attempted. */
    NotAttempted,

    /** There was no refresh token to refresh with. */
    MissingRefreshToken,

    /** The refresh token had already expired. */
    ExpiredRefreshToken,

    /** The server rejected the refresh token. */
    RefreshTokenRejected,

    /** The refresh itself failed without a rejection from the server. */
    RefreshFailed,

    /** A refresh succeeded. */
    Succeeded,
}
