/*
 * Builds signed headers for Glide image requests. Each getHeaders call reads the stored client id
 * and token, draws a fresh 16-character nonce and a timestamp in whole seconds, and hashes nonce,
 * client id and timestamp with SHA-256. The hash goes out Base64-encoded as the digest header,
 * next to the raw parts it was built from.
 */
package com.prilevio.car.network

import android.util.Base64
import com.bumptech.glide.load.model.Headers
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import java.nio.charset.Charset
import java.security.MessageDigest

class GlideHeader : Headers {
    /**
     * Hashes the UTF-8 bytes and Base64-encodes them with NO_WRAP, so no line break ends up inside
     * a header value. Any exception is printed and yields an empty digest.
     */
    private fun computeDigest(data: String): String {
        return try {
            val digester = MessageDigest.getInstance("SHA-256")//实例化一个MessageDigest对象
            digester.update(data.toByteArray(Charset.forName("UTF-8")))
            Base64.encodeToString(digester.digest(), Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    override fun getHeaders(): MutableMap<String, String> {

        val clientId = SPUtil.getObject("UUID", "") as String
        val nonce = URLUtils.getRandomString(16)
        // Milliseconds are integer-divided down to seconds, e.g. 5999 ms gives "5".
        val timeStamp = (System.currentTimeMillis() / 1000).toString()
        // The parts are joined in the order nonce, client id, timestamp, and changing that order
        // changes the digest.
        val digest = computeDigest(nonce + clientId + timeStamp)

        val headers = HashMap<String, String>()
        headers["X-Client-Id"] = clientId
        headers["X-Request-Nonce"] = nonce.trim { it <= ' ' }
        headers["X-Request-Digest"] = digest
        headers["X-Request-Timestamp"] = timeStamp
        headers["Authorization"] = SPUtil.getObject("token", "") as String
        return headers
    }
}
