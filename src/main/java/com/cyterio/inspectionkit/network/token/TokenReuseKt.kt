@file:JvmName("TokenReuseKt")

package com.cyterio.inspectionkit.network.token

/**
 * Normalises tokens for comparison: "Bearer abc" and "abc" both give "abc", and blank input gives
 * null.
 */
fun bareToken(value: String?): String? =
    value
        ?.trim()
        ?.removePrefix("Bearer ")
        ?.removePrefix("bearer ")
        ?.trim()
        ?.takeIf(String::isNotEmpty)

/**
 * Decide whether a refresh must call the server or can reuse a token that differs from the
 * rejected one.
 */
fun tokenReuse(
    rejected: String?,
    current: String?,
    cached: String?,
    cachedFresh: Boolean,
): TokenReuse {
    val rejectedBare = bareToken(rejected)
    val currentBare = bareToken(current)
    val cachedBare = bareToken(cached)

    // No rejected token to compare against: only a freshly cached token can be reused.
    if (rejectedBare == null) {
        return if (cachedFresh && cached != null && cachedBare != null) {
            TokenReuse.Reuse(cached)
        } else {
            TokenReuse.Refresh
        }
    }

    // The stored token already differs from the rejected one, so it is returned in its stored
    // form, prefix included.
    if (current != null && currentBare != null && currentBare != rejectedBare) {
        return TokenReuse.Reuse(current)
    }

    // The stored token is the rejected one: fall back to a fresh cached token that differs from it.
    if (cachedFresh && cached != null && cachedBare != null && cachedBare != rejectedBare) {
        return TokenReuse.Reuse(cached)
    }

    return TokenReuse.Refresh
}
