/*
 * Declares a Retrofit POST to the token endpoint that returns the body as raw JSON.
 */
package com.cyterio.inspectionkit.posterstudio

import com.google.gson.JsonElement
import retrofit2.http.POST

interface PosterStudioApiService {
    @POST("/api/poster-studio/tokens")
    suspend fun issueToken(): JsonElement
}
