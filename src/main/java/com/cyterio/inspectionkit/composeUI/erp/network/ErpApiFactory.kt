/*
 * Builds an ErpApiService on Retrofit, reusing the OkHttp client from RetrofitClient and decoding
 * JSON with Gson; each create call builds a new Retrofit instance.
 */
package com.cyterio.inspectionkit.composeUI.erp.network

import com.cyterio.inspectionkit.network.RetrofitClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ErpApiFactory {
    fun create(): ErpApiService =
        Retrofit.Builder()
            .client(RetrofitClient.getInstance().getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://workshop.gateway.example")
            .build()
            .create(ErpApiService::class.java)
}
