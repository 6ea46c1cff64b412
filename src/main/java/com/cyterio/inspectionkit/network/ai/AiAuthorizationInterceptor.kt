package com.cyterio.inspectionkit.network.ai

import com.cyterio.inspectionkit.utils.SPUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs AI requests with the stored access token as a Bearer token; without a token the request
 * goes out unsigned.
 */
class AiAuthorizationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = SPUtil.getToken()
        if (token.isNullOrBlank()) return chain.proceed(chain.request())
        val request = chain.request().newBuilder()
            .header("Authorization", AiAssistantClient.authorizationHeader(token))
            .build()
        return chain.proceed(request)
    }
}
