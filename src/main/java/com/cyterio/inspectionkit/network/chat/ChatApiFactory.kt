/*
 * Builds ChatApiService on the shared OkHttp client and parses JSON with ChatGson.
 */
package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.network.RetrofitClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ChatApiFactory {
    fun create(): ChatApiService = Retrofit.Builder()
        .client(RetrofitClient.getInstance().getOkHttpClient())
        .addConverterFactory(GsonConverterFactory.create(ChatGson.instance))
        .baseUrl("https://api.example")
        .build()
        .create(ChatApiService::class.java)
}
