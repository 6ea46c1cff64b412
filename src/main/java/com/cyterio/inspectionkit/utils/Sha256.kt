package com.cyterio.inspectionkit.utils

import java.security.MessageDigest

/**
 * SHA-256 digests as lower-case hex, used to send passwords hashed.
 */
object Sha256 {
    @JvmStatic
    fun getSHA256(str: String?): String {
        val hash = MessageDigest.getInstance("SHA-256").digest(str.orEmpty().toByteArray(Charsets.UTF_8))
        return hash.joinToString("") { "%02x".format(it) }
    }
}
