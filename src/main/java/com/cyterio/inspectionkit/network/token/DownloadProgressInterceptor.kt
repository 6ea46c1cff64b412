/*
 * Wraps each response body in ProgressResponseBody along with the caller's Int listener, so the
 * body is read through that wrapper.
 */
package com.cyterio.inspectionkit.network.token

import com.cyterio.inspectionkit.network.ProgressResponseBody
import okhttp3.Interceptor
import okhttp3.Response

class DownloadProgressInterceptor(private val progressListener: (Int) -> Unit) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        val body = originalResponse.body
        // A null body leaves nothing to wrap, so the response is returned unchanged.
        return if (body == null) {
            originalResponse
        } else {
            originalResponse.newBuilder()
                .body(ProgressResponseBody(body, progressListener))
                .build()
        }
    }
}
