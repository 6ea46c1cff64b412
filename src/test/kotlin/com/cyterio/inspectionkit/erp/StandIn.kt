package com.cyterio.inspectionkit.erp

import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.ui.phoneHost
import com.cyterio.inspectionkit.utils.SPUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.security.MessageDigest

/** The backend stand-in (stubs/backend) as the tests set it up: its test-only switches and a signed-in session. */
object StandIn {
    private const val HOST = "https://workshop.gateway.example"
    private val http = OkHttpClient()

    private fun post(path: String, body: String, token: String? = null): JsonObject {
        val request = Request.Builder().url(HOST + path)
            .post(body.toRequestBody("application/json".toMediaType()))
            .apply { token?.let { header("Authorization", it) } }
            .build()
        http.newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Back to the seed, with nothing written by earlier tests. */
    fun reset() = post("/__test/reset", "{}")

    /** Merges [json] into a section ("system") or a record ("stores/1"). */
    fun set(target: String, json: String) = post("/__test/$target", json)

    /** Signs the seeded manager in on a phone-like host with empty storage, storing the session as the login screen does. */
    fun signIn() {
        phoneHost()
        val hash = MessageDigest.getInstance("SHA-256").digest("your-password".toByteArray())
            .joinToString("") { "%02x".format(it) }
        val res = post("/api/auth/v2/Login", """{"data":{"type":"password","userName":"13800000000","password":"$hash"}}""")
            .getAsJsonObject("response")
        SPUtil.saveToken(
            TokenResult(res["token"].asString, res["refreshToken"].asString, res["refreshTokenExpiresIn"].asLong)
        )
    }
}
