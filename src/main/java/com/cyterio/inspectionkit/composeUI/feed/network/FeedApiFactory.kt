/*
 * Builds the feed API client: a new Retrofit instance per call, using the OkHttp client from
 * RetrofitClient and Gson to convert request and response bodies.
 */
package com.cyterio.inspectionkit.composeUI.feed.network

import com.cyterio.inspectionkit.network.RetrofitClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object FeedApiFactory {
    /**
     * Callers that keep the returned service avoid rebuilding Retrofit for each request.
     */
    fun create(): FeedApiService {
        return Retrofit.Builder()
            .client(RetrofitClient.getInstance().getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://gateway.example")
            .build()
            .create(FeedApiService::class.java)
    }
}
