/*
 * OkHttp interceptor that peeks at up to 64 KiB of each 403 body without consuming it and sets the
 * global refusal flag on a match; the response is always returned unchanged.
 */
package com.cyterio.inspectionkit.entitlements

import okhttp3.Interceptor
import okhttp3.Response

/// 对服务端用 403+subCode 标记拒绝的响应触发全局拦截页
class ClientPlatformRefusalInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == 403) {
            val body = try {
                response.peekBody(65536).string()
            } catch (_: Throwable) {
                // A read failure counts as no body, which isRefusal treats as no refusal.
                null
            }
            if (ClientPlatformRefusal.isRefusal(response.code, body)) {
                ClientPlatformRefusal.markRefused()
            }
        }
        return response
    }
}
