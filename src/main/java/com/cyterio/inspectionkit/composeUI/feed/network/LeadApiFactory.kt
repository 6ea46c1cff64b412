/*
 * Builds the lead API client exactly as FeedApiFactory builds the feed client: a new Retrofit per
 * call, the OkHttp client from RetrofitClient, Gson conversion and the same gateway base URL.
 */
package com.cyterio.inspectionkit.composeUI.feed.network

import com.cyterio.inspectionkit.network.RetrofitClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object LeadApiFactory {
    fun create(): LeadApiService {
        return Retrofit.Builder()
            .client(RetrofitClient.getInstance().getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://gateway.example")
            .build()
            .create(LeadApiService::class.java)
    }
}
