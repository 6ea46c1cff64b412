package com.cyterio.inspectionkit.system

import com.google.gson.Gson
import com.google.gson.JsonObject
import okio.ByteString.Companion.decodeBase64

/** Seconds to wait before each automatic retry, in order. */
val kAutoRetryDelays = listOf(5, 10, 20, 30, 60)

/**
 * True when the server appears unreachable (network/timeout) rather than rejecting us.
 *
 * A response proves the server answered, so it is not treated as unreachable,
 * except for the transient statuses and a `401` whose bearer refresh failed
 * without a server decision.
 */
fun isServerUnreachable(failure: StartupFailure): Boolean {
    return when (failure) {
        is StartupFailure.Transport -> true
        is StartupFailure.Http -> when (failure.status) {
            // 401 is unreachable while the bearer refresh could not reach the auth
            // server.
            401 -> failure.authRefreshStatus == AuthRefreshStatus.RefreshFailed

            // Status 0 (no HTTP status) and the residual classes are transient
            // rather than server rejections: 408 timeout, 429 rate limit. Plus a
            // 5xx means the server is struggling, which is a retryable condition.
            0, 408, 429 -> true
            else -> {
                // Other statuses below 500 mean the server answered, so they are not unreachable.
                if (failure.status >= 500) true else false
            }
        }
    }
}

/**
 * Whether the stored session could still reach the server: either the access
 * token is still valid, or a refresh token is present and not yet expired.
 */
fun isSessionViable(
    isAccessTokenValid: Boolean,
    refreshToken: String?,
    refreshTokenExpiresAt: Long?,
    now: Long = System.currentTimeMillis(),
): Boolean {
    if (isAccessTokenValid) return true
    if (refreshToken.isNullOrEmpty()) return false
    // A null expiry counts as not expired. An expiry equal to now counts as expired.
    if (refreshTokenExpiresAt != null && refreshTokenExpiresAt <= now) return false
    return true
}

/**
 * Decodes the access token's `exp` claim. A token that cannot be read is treated
 * as invalid.
 */
fun isAccessTokenValid(token: String?, now: Long = System.currentTimeMillis()): Boolean {
    if (token.isNullOrBlank()) return false
    return try {
        // The payload is the second dot-separated segment. A token with no dot is invalid.
        val payload = token.split('.').getOrNull(1) ?: return false
        // decodeBase64 returns null on malformed input.
        val bytes = payload.decodeBase64() ?: return false
        val json = Gson().fromJson(bytes.utf8(), JsonObject::class.java) ?: return false
        val exp = json.get("exp") ?: return false
        // exp is in seconds. With exp 100, the token is valid up to now 99999 ms.
        now < exp.asLong * 1000
    } catch (e: Exception) {
        false
    }
}

/** Seconds to wait before the next automatic retry, clamped to the ladder. */
fun autoRetryDelaySeconds(attempt: Int): Int {
    // Out-of-range attempts use the nearest step: -1 → 5, 0 → 5, 4 → 60, 9 → 60.
    val clamped = attempt.coerceIn(0, kAutoRetryDelays.size - 1)
    return kAutoRetryDelays[clamped]
}

fun refreshFailureStatus(status: Int, body: String?): AuthRefreshStatus {
    // A null or non-JSON body leaves code null, so only the status decides.
    val code = try {
        Gson().fromJson(body, JsonObject::class.java)
            ?.get("code")?.takeIf { it.isJsonPrimitive }?.asString
    } catch (e: Exception) {
        null
    }

    // `invalid_refresh_token` is the server saying the session is finished, not
    // that the network is down. 401/403 count as a rejection even without that code.
    return if (code == "invalid_refresh_token" || status == 401 || status == 403) {
        AuthRefreshStatus.RefreshTokenRejected
    } else {
        AuthRefreshStatus.RefreshFailed
    }
}

/**
 * True only for a rejection. RefreshFailed keeps the session.
 */
fun refreshFailureEndsSession(status: Int, body: String?): Boolean {
    return refreshFailureStatus(status, body) == AuthRefreshStatus.RefreshTokenRejected
}

/**
 * A `401` ends the session unless the bearer refresh failed without a server
 * decision.
 */
fun unauthorizedEndsSession(lastRefresh: AuthRefreshStatus?): Boolean =
    lastRefresh != AuthRefreshStatus.RefreshFailed

/** Decides the startup outcome from the check's failure, the maintenance signal and the stored session. */
fun startupOutcome(
    failure: StartupFailure?,
    underMaintenance: Boolean,
    sessionViable: Boolean,
): StartupOutcome = when {
    // Maintenance wins over every other reading.
    underMaintenance -> StartupOutcome.Maintenance
    // No failure and no maintenance.
    failure == null -> StartupOutcome.Proceed
    // Unreachable is shown only when a retry could still succeed with the stored session.
    isServerUnreachable(failure) && sessionViable -> StartupOutcome.Unreachable
    // A terminal server answer, or a dead local session: do not keep the user
    // on a cover that can never clear itself.
    else -> StartupOutcome.Proceed
}
