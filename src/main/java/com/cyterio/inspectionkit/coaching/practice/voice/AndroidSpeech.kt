package com.cyterio.inspectionkit.coaching.practice.voice

import com.google.gson.JsonParser
import com.cyterio.inspectionkit.coaching.ui.coachingLog
import com.cyterio.inspectionkit.network.ai.AiAssistantClient
import com.cyterio.inspectionkit.network.token.TokenManager
import com.cyterio.inspectionkit.utils.SPUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.ByteString.Companion.decodeBase64

/**
 * The Bearer for speech transcription, taken from the app's stored token.
 *
 * [refresh] forces a rotation first. Otherwise a token inside its final
 * 60 s is rotated before it is returned.
 */
suspend fun practiceSpeechToken(refresh: Boolean): String? =
    withContext(Dispatchers.IO) {
        try {
            // A blank stored token counts the same as no token.
            val cached = SPUtil.getToken()?.takeIf { it.isNotBlank() }
            val fresh =
                when {
                    refresh ->
                        TokenManager.refreshTokenBlocking(
                            cached?.let(AiAssistantClient::authorizationHeader),
                        )
                    // With nothing cached and no forced refresh, no rotation is attempted.
                    cached == null -> null
                    expiresWithin(cached, 60_000L) ->
                        TokenManager.refreshTokenBlocking(
                            AiAssistantClient.authorizationHeader(cached),
                        )
                    else -> cached
                }
            // Strips either casing of the Bearer prefix. A token that ends up empty becomes null.
            fresh
                ?.removePrefix("Bearer ")
                ?.removePrefix("bearer ")
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            // Any failure, including a failed refresh, yields null rather than throwing.
            coachingLog("coaching speech token failed", e)
            null
        }
    }

/**
 * Whether the JWT's `exp` falls inside [windowMs] of [now]. A token
 * whose expiry cannot be read counts as not expiring (false).
 */
fun expiresWithin(
    token: String,
    windowMs: Long,
    now: Long = System.currentTimeMillis(),
): Boolean {
    // The JWT payload is the second dot-separated segment. Base64url characters are mapped to
    // plain base64 before decoding.
    val payload =
        token
            .removePrefix("Bearer ")
            .split('.')
            .getOrNull(1)
            ?.replace('-', '+')
            ?.replace('_', '/') ?: return false
    // Restores the stripped padding. A 22-character payload gets two '=', and a 24-character one
    // gets none.
    val padded = payload + "=".repeat((4 - payload.length % 4) % 4)
    val json = padded.decodeBase64()?.utf8() ?: return false
    val exp = runCatching { JsonParser.parseString(json).asJsonObject.get("exp")?.asLong }.getOrNull()
    // exp is in seconds. With exp = 1000, now = 970_000 and a 60_000 window, 30_000 < 60_000 gives
    // true. An already expired token also gives true.
    return exp != null && exp * 1000 - now < windowMs
}

/** The speech socket URL, derived from the assistant client's base URL. */
fun practiceSocketUrl(): String? = SpeechProtocol.socketUrl(AiAssistantClient.baseUrl, false)
