/*
 * Supplies Glide's image requests with client identity and signing headers. The headers are
 * rebuilt on each call with a new nonce and a timestamp in seconds.
 */
package com.cyterio.inspectionkit.network

import android.util.Base64
import com.bumptech.glide.load.model.Headers
import com.cyterio.inspectionkit.utils.RomUtils
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.URLUtils
import java.nio.charset.Charset
import java.security.MessageDigest

class GlideHeader : Headers {

    override fun getHeaders(): LinkedHashMap<String, String> {
        val uuid = SPUtil.getObject("UUID", "")
        val nonce = URLUtils.getRandomString(16)
        val timestamp = (System.currentTimeMillis() / 1000).toString() // Unix 时间戳

        // The digest covers nonce, client id and timestamp in this order, so a receiver must join
        // them the same way.
        val payloadToHash = nonce + uuid + timestamp

        // 使用 SHA-256 生成 request-digest
        val digest = computeDigest(payloadToHash)

        val headers = LinkedHashMap<String, String>()
        headers["X-Client-Id"] = uuid
        headers["X-Client-version"] = RomUtils.getVersion()
        // The platform header is left out when ClientPlatform.VALUE is null.
        ClientPlatform.VALUE?.let { headers["X-Client-Platform"] = it }
        headers["X-Request-Nonce"] = nonce.trim { it <= ' ' }
        headers["X-Request-Digest"] = digest
        headers["X-Request-Timestamp"] = timestamp
        headers["Authorization"] = SPUtil.getToken().toString()
        return headers
    }

    private fun computeDigest(data: String):String{
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(data.toByteArray(charset("UTF-8")))

            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            // On any hashing failure, the digest header is sent as an empty string.
            return ""
        }
    }
}
