/*
 * Builds the HTTP clients and requests used to reach the AI assistant gateway. The JSON client
 * attaches authorization, a client-platform header, log-discarding logging and, when available, a
 * debug network interceptor. On an authentication challenge it refreshes the token once and
 * retries. The streaming client and the Retrofit API are derived lazily from that client, so they
 * share its pool, interceptors and authenticator. askRequest only builds a POST; the caller
 * executes it through one of these clients.
 */
package com.cyterio.inspectionkit.network.ai

import com.google.gson.Gson
import com.cyterio.inspectionkit.network.ClientPlatform
import com.cyterio.inspectionkit.network.token.TokenManager
import com.cyterio.inspectionkit.system.debug.DebugFaults
import com.cyterio.inspectionkit.utils.SPUtil
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AiAssistantClient {
    private const val TAG = "AiAssistant"
    private const val STAGING_AI_HOST = "https://ai.gateway.s.example"
    private const val PRODUCTION_AI_HOST = "https://ai.gateway.example"
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    val gson: Gson = Gson()

    /**
     * Network client for the JSON API (Retrofit).
     * 60s connect / no read timeout / 60s write.
     */
    val okHttpClient: OkHttpClient by lazy {
        // Log output is discarded.
        val loggingInterceptor = HttpLoggingInterceptor { _ -> }
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        val builder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .connectionPool(ConnectionPool(5, 5, TimeUnit.MINUTES))
            .addInterceptor(AiAuthorizationInterceptor())
            .addInterceptor(object : okhttp3.Interceptor {
                override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
                    // When no platform value is set, the request passes through without the
                    // header.
                    val platform = ClientPlatform.VALUE ?: return chain.proceed(chain.request())
                    val request = chain.request().newBuilder()
                        .header("X-Client-Platform", platform)
                        .build()
                    return chain.proceed(request)
                }
            })
            .addInterceptor(loggingInterceptor)
        // A network interceptor is added only when the debug hook returns one.
        DebugFaults.networkInterceptor()?.let { builder.addNetworkInterceptor(it) }

        // Example: a first 401 has no prior response, so the count is 1 and a refresh is tried. A
        // 401 on that retry counts 2 and returns null, which ends the retries.
        builder.authenticator { _, response ->
            if (responseCount(response) >= 2) {
                null
            } else {
                // The rejected header is passed to the refresh. A null token also returns null, so
                // the failed response reaches the caller.
                val requestAuthorization = response.request.header("Authorization")
                val newToken = TokenManager.refreshTokenBlocking(requestAuthorization)
                    ?: return@authenticator null
                val newAuthorization = authorizationHeader(newToken)
                response.request.newBuilder()
                    .header("Authorization", newAuthorization)
                    .build()
            }
        }

        builder.build()
    }

    /**
     * Long-lived streaming client for AI SSE. Inherits connection pool
     * and interceptors from okHttpClient.
     */
    val sseClient: OkHttpClient by lazy {
        // newBuilder keeps the base client's pool, interceptors and authenticator, and changes
        // only the timeouts.
        sseIdleClient(okHttpClient)
    }

    val baseUrl: String
        get() = PRODUCTION_AI_HOST
    val api: AiAssistantApi by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("$baseUrl/")
            .build()
            .create(AiAssistantApi::class.java)
    }

    /** Rolling-gap SSE idle timeout. Total request lifetime is unbounded. */
    const val SseIdleTimeoutSeconds: Long = 60L

    /**
     * Copy of [base] with [idleMillis] as read timeout and no call timeout.
     */
    fun sseIdleClient(
        base: OkHttpClient,
        idleMillis: Long = SseIdleTimeoutSeconds * 1000L
    ): OkHttpClient =
        base
            .newBuilder()
            .readTimeout(idleMillis, TimeUnit.MILLISECONDS)
            .callTimeout(0, TimeUnit.MILLISECONDS)
            .build()

    /**
     * Only the URL and JSON body are set here. Headers come from whichever client executes the
     * request.
     */
    fun askRequest(request: AiAskRequest): okhttp3.Request {
        logPageContextForEulerParity(request.pageContext)
        val json = gson.toJson(request)
        val body = json.toRequestBody(jsonMediaType)
        return okhttp3.Request.Builder()
            .url("$baseUrl/api/ai/ask")
            .post(body)
            .build()
    }

    /**
     * Example: "abc" becomes "Bearer abc". "bearer abc" is returned as it is, because the prefix
     * check ignores case.
     */
    fun authorizationHeader(token: String = SPUtil.getToken() ?: ""): String {
        return if (token.startsWith("Bearer ", ignoreCase = true)) token else "Bearer $token"
    }

    /**
     * Counts this response plus each earlier one in its priorResponse chain. One prior response
     * gives 2.
     */
    internal fun responseCount(response: okhttp3.Response): Int {
        var count = 1
        var priorResponse = response.priorResponse
        while (priorResponse != null) {
            count++
            priorResponse = priorResponse.priorResponse
        }
        return count
    }

    private fun logPageContextForEulerParity(pageContext: AiPageContext?) {
        // Intentionally a no-op.
    }
}
