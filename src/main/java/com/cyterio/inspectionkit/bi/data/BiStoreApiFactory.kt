/*
 * Builds the store-member Retrofit service using the shared OkHttp client and Gson conversion.
 */
package com.cyterio.inspectionkit.bi.data

import com.google.gson.Gson
import com.cyterio.inspectionkit.network.RetrofitClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object BiStoreApiFactory {
    /**
     * Built on first access and reused afterwards. BiRepository's default storeApi lambda reads
     * this property.
     */
    val api: BiStoreApiService by lazy {
        Retrofit.Builder()
            .client(RetrofitClient.instance.getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .baseUrl("https://workshop.gateway.example")
            .build()
            .create(BiStoreApiService::class.java)
    }
}
