/*
 * Makes at most two attempts at a request, retrying only when proceed throws. A response of any
 * HTTP status is returned at once, and after two failures the last exception is rethrown.
 */
package com.cyterio.inspectionkit.network.token

import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        var lastException: Exception? = null

        while (attempt < 2) {
            try {
                return chain.proceed(chain.request())
            } catch (e: Exception) {
                lastException = e
                attempt++
            }
        }
        throw lastException ?: RuntimeException("Unknown network error")
    }
}
