/*
 * Answers an auth challenge by asking TokenManager for a fresh token, passing the rejected one so
 * a newer token can be reused. It then repeats the request, and a null return stops OkHttp
 * retrying.
 */
package com.cyterio.inspectionkit.network.token

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // For example, a first 401 counts 1 and is retried, while a 401 on the retry counts 2 and
        // ends it.
        if (responseCount(response) >= 2) return null

        val sentToken = response.request.header("Authorization")
        val newToken = TokenManager.refreshTokenBlocking(sentToken) ?: return null
        return response.request.newBuilder()
            .header("Authorization", newToken)
            .build()
    }

    private fun responseCount(response: Response): Int {
        var count = 1
        var resp = response.priorResponse
        while (resp != null) {
            count++
            resp = resp.priorResponse
        }
        return count
    }
}
