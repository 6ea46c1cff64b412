/*
 * Builds the Retrofit client for the reservation gateway on top of the app's shared HTTP client.
 */
package com.cyterio.inspectionkit.composeUI.feed.network

import com.cyterio.inspectionkit.network.RetrofitClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// 预约门店侧网关
object ReservationApiFactory {
    /**
     * Each call builds a new Retrofit and proxy that share RetrofitClient's OkHttpClient and
     * decode bodies with Gson, so keeping the result avoids rebuilding them.
     */
    fun create(): ReservationApiService = Retrofit.Builder()
        .client(RetrofitClient.getInstance().getOkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl("https://workshop.gateway.example")
        .build()
        .create(ReservationApiService::class.java)
}
