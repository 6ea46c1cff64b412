/*
 * Builds one BiApiService lazily, on first access of api. It reuses the shared OkHttp client and a
 * Gson converter that writes nulls.
 */
package com.cyterio.inspectionkit.bi.data

import com.google.gson.GsonBuilder
import com.cyterio.inspectionkit.network.RetrofitClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object BiApiFactory {

    val api: BiApiService by lazy {
        Retrofit.Builder()
            .client(RetrofitClient.instance.getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .baseUrl("https://workshop.gateway.example")
            .build()
            .create(BiApiService::class.java)
    }
}
