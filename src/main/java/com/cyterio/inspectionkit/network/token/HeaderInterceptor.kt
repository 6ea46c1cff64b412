/*
 * Adds client identity and request-signing headers to every outgoing request. It sends a
 * 16-character random nonce and the current Unix time in seconds. It also sends a Base64 SHA-256
 * digest of nonce, stored UUID and timestamp concatenated in that order, plus the stored token as
 * Authorization.
 */
package com.cyterio.inspectionkit.network.token

import android.util.Base64
import com.cyterio.inspectionkit.network.ClientPlatform
import com.cyterio.inspectionkit.utils.RomUtils
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.URLUtils
import java.nio.charset.Charset
import java.security.MessageDigest
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(val gzip: Boolean = false) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val uuid = SPUtil.getObject("UUID", "")
        val nonce = URLUtils.getRandomString(16)
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val digest = computeDigest(nonce + uuid + timestamp)
        // The header falls back to a fixed id when the UUID is empty, but the digest above still
        // uses the UUID as read.
        val clientId = if (uuid.isNullOrEmpty()) "87fafa793qr79" else uuid

        val builder = chain.request().newBuilder()
            .header("X-Client-Id", clientId)
            .header("X-Client-version", RomUtils.getVersion())
        // The platform header is added only when ClientPlatform.VALUE is non-null.
        ClientPlatform.VALUE?.let { builder.header("X-Client-Platform", it) }
        builder.header("X-Request-Nonce", nonce.trim())
            .header("X-Request-Digest", digest)
            .header("X-Request-Timestamp", timestamp)
            .header("Authorization", SPUtil.getToken().toString())

        // Gzip is requested only when the interceptor was built with gzip = true.
        if (gzip) {
            builder.header("Accept-Encoding", "gzip")
        }

        return chain.proceed(builder.build())
    }

    private fun computeDigest(data: String): String {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(data.toByteArray(Charset.forName("UTF-8")))
            // NO_WRAP keeps the digest on one line, as a header value needs, and any failure sends
            // an empty digest.
            Base64.encodeToString(hash, Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
