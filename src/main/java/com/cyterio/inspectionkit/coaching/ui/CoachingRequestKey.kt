/*
 * Produces random 24-character keys from the 36 lowercase letters and digits, using one shared
 * SecureRandom.
 */
package com.cyterio.inspectionkit.coaching.ui

import java.security.SecureRandom

internal object CoachingRequestKey {
    private val random = SecureRandom()
    private const val Alphabet = "0123456789abcdefghijklmnopqrstuvwxyz"

    fun next(): String {
        val builder = StringBuilder(24)
        repeat(24) {
            // nextInt(36) returns 0 to 35, so every pick is a valid index into Alphabet.
            builder.append(Alphabet[random.nextInt(Alphabet.length)])
        }
        return builder.toString()
    }
}
