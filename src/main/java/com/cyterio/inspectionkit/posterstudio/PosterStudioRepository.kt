/*
 * Fetches a poster studio token grant through a Retrofit service and turns an unparseable response
 * into an exception. The service comes from a supplier passed in; by default it is one lazily
 * built instance shared by all repositories.
 */
package com.cyterio.inspectionkit.posterstudio

import com.cyterio.inspectionkit.network.RetrofitClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Issues the poster studio token from the workshop gateway.
 */
open class PosterStudioRepository(
    private val api: () -> PosterStudioApiService = { defaultApi },
) {
    // A null parse result becomes IllegalStateException; errors thrown by the call itself pass
    // through.
    open suspend fun issueToken(): PosterStudioTokenGrant =
        parsePosterStudioTokenGrant(api().issueToken())
            ?: throw IllegalStateException("No poster studio token")

    companion object {
        // Built once on first access, using the OkHttp client from RetrofitClient and Gson for
        // bodies.
        val defaultApi: PosterStudioApiService by lazy {
            Retrofit.Builder()
                .baseUrl("https://workshop.gateway.example")
                .client(RetrofitClient.instance.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PosterStudioApiService::class.java)
        }
    }
}
